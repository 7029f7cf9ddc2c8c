package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (by this name) at class load. It delegates to the app's mapper, which adds the
 * data binding library's own mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bralarix.graphicaudio.DataBinderMapperImpl());
  }
}
