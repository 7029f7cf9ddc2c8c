#!/bin/sh
# Builds the app and runs its tests: ./build.sh [maven goals...]   (default: test)
# Maven puts no AAR on a class path, and Debian's aapt stands in for the Android build's resource step, so this:
#  1. extracts the classes.jar of every AAR dependency into target/aar/aar-classes.jar (the pom's profile
#     "aar-classes" puts it on the class path) and each AAR's res/ into target/aar/res/;
#  2. links src/main/res, the AARs' res and src/main/assets with aapt into R.java (the app's and each library's,
#     but androidx.cardview's, which stands in the sources) and target/resources.ap_, which Robolectric reads
#     through com/android/tools/test_config.properties;
#  3. runs Maven. BUILD_DIR=folder (under the checkout) builds elsewhere than target/.
set -e
cd "$(dirname "$0")"
BASE=$(pwd)
AAR=target/aar
OUT=${BUILD_DIR:-target}   # another output folder lets builds run side by side; target/aar is shared
GEN=$OUT/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f $AAR/aar-classes.jar ] || [ pom.xml -nt $AAR/aar-classes.jar ]; then
  rm -rf $AAR
  mkdir -p $AAR/raw $AAR/res $AAR/merged
  mvn -B -q -P '!aar-classes' dependency:copy-dependencies -DincludeTypes=aar -DincludeScope=test \
      -DoutputDirectory=$AAR/raw
  : > $AAR/packages
  for aar in $AAR/raw/*.aar; do
    name=$(basename "$aar" .aar)
    tmp=$(mktemp -d)
    unzip -q -o "$aar" classes.jar 'libs/*.jar' res/'*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
    [ -f "$tmp/classes.jar" ] && (cd $AAR/merged && unzip -q -o "$tmp/classes.jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true)
    for l in "$tmp"/libs/*.jar; do [ -f "$l" ] && (cd $AAR/merged && unzip -q -o "$l" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true); done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)
    if [ -d "$tmp/res" ] && [ -n "$(ls "$tmp/res")" ]; then
      mv "$tmp/res" "$AAR/res/$name"
      # aapt 1 knows ids only in the <item type="id"> form
      find "$AAR/res/$name" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
      [ "$pkg" = androidx.cardview ] || echo "$pkg" >> $AAR/packages
    fi
    rm -rf "$tmp"
  done
  (cd $AAR/merged && jar cf ../aar-classes.jar .)
  rm -rf $AAR/merged
fi

rm -rf $GEN && mkdir -p $GEN/r $GEN/test-config/com/android/tools
LIBRES=""
for d in $AAR/res/*; do LIBRES="$LIBRES -S $d"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $LIBRES \
    -A src/main/assets -I $FRAMEWORK -J $GEN/r -F $OUT/resources.ap_ \
    --extra-packages "$(sort -u $AAR/packages | paste -sd: -)"
cat > $GEN/test-config/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$BASE/$OUT/resources.ap_
android_custom_package=com.bralarix.graphicaudio
EOF

[ $# -gt 0 ] || set -- test
exec mvn -B -Dbuild.dir="$BASE/$OUT" -Dgen.dir="$BASE/$GEN" "$@"
