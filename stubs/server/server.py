#!/usr/bin/env python3
"""Local stand-in for the app's outside servers: the REST API server (activation and library,
under /access/), the podcast feed host (RSS under /feeds/) and the media and image file hosts
(/media/ and /images/). Python 3 standard library only; all data is invented.

Usage:  python3 stubs/server/server.py [--port 8089] [--host 127.0.0.1]
        (--port 0 picks a free port; the ready line names the one in use)
Point the app at it with the JVM system property -Dgraphicaudio.server=http://127.0.0.1:8089/

Data: data/accounts.json (users, owned and streaming titles, third-party tokens),
      data/catalog.json (titles; "sample": true ones are open to all), data/podcasts.json (feeds).
Tokens, activated devices and bookmarks live in memory only.

  POST /access/activation/login        form username, password, client_id -> {"token": ...}
  POST /access/activation/thirdparty?token=<t>                             -> {"token": ...}
  POST /access/activation/remove?client_id=<device>  (Authorization)      -> revokes the token
  GET  /access/api/products             (Authorization: <token>, raw)     -> [product, ...]
  GET  /access/api/links?product=<Id>                                     -> {"lowQualityUrl", "highQualityUrl"}
  GET|PUT /access/api/bookmark?product=<Id>[&value=<ms>]                  -> {"bookmark", "timestamp"}
  GET  /feeds/<name>                    RSS 2.0
  GET|HEAD /media/redirect/<file>       302 -> /media/<file>
  GET|HEAD /media/<stem>[-<N>s].wav     generated tone of N seconds (default 3); Range supported
  GET|HEAD /images/<name>.png           generated solid-colour PNG
Errors are JSON {"Title": ..., "Message": ...} with a 4xx status.
"""
import argparse
import json
import math
import os
import re
import secrets
import struct
import threading
import time
import wave
import zlib
from datetime import datetime, timezone
from email.utils import format_datetime
from functools import lru_cache
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from io import BytesIO
from urllib.parse import parse_qs, quote, urlsplit
from xml.sax.saxutils import escape, quoteattr

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
STARTED = int(time.time())


def load(name):
    with open(os.path.join(DATA_DIR, name), encoding="utf-8") as f:
        return json.load(f)


ACCOUNTS = {a["username"].lower(): a for a in load("accounts.json")["accounts"]}
CATALOG = {t["Id"]: t for t in load("catalog.json")["titles"]}
FEEDS = load("podcasts.json")["feeds"]

lock = threading.Lock()
tokens = {}      # app token -> username
devices = {}     # username -> set of activated client_ids
bookmarks = {}   # (username or None, product Id) -> (ms, epoch seconds)


# ---- generated files ----

@lru_cache(maxsize=64)
def make_wav(name):
    """A mono 16-bit tone; length from a '-<N>s' suffix, pitch from the name, 8 kHz for '-low-'."""
    m = re.search(r"-(\d+)s$", name)
    seconds = min(int(m.group(1)), 600) if m else 3
    rate = 8000 if "-low-" in name else 22050
    freq = 220 + zlib.crc32(re.sub(r"-(low|high)-", "-", name).encode()) % 660
    one_second = struct.pack("<%dh" % rate, *(int(9000 * math.sin(2 * math.pi * freq * i / rate))
                                              for i in range(rate)))
    out = BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(one_second * seconds)
    return out.getvalue()


@lru_cache(maxsize=64)
def make_png(name, size=64):
    """A solid-colour RGB PNG whose colour comes from the name."""
    h = zlib.crc32(name.encode())
    rgb = bytes(((h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF))
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---- library rules ----

def products_for(username, base=""):
    """The caller's titles as the app's Product JSON: owned, streaming (with dates), then samples."""
    entries = []
    account = ACCOUNTS.get(username) if username else None
    if account:
        entries += [(pid, "owned", None, None) for pid in account.get("owned", [])]
        entries += [(s["id"], "streaming", STARTED + s["start_days"] * 86400, STARTED + s["end_days"] * 86400)
                    for s in account.get("streaming", [])]
    entries += [(pid, "sample", None, None) for pid, t in CATALOG.items() if t.get("sample")]
    return [dict(Id=pid, ProductName=CATALOG[pid]["ProductName"], Type=kind, StartDate=start, EndDate=end,
                 Title=CATALOG[pid].get("Title"), Image="%simages/%s.png" % (base, quote(pid)), Series=CATALOG[pid].get("Series"),
                 Episode=CATALOG[pid].get("Episode"), Author=CATALOG[pid].get("Author"))
            for pid, kind, start, end in entries if pid in CATALOG]


def access_error(username, pid):
    """None when the caller may play the title now, else (status, title, message)."""
    if pid not in CATALOG:
        return 404, "Not Found", "No title with this id."
    for p in products_for(username):
        if p["Id"] == pid:
            if p["EndDate"] is not None and not p["StartDate"] <= time.time() < p["EndDate"]:
                return 403, "Subscription Ended", "Your streaming access to this title has ended."
            return None
    return 403, "Not Available", "This title is not in your library."


# ---- HTTP ----

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "LocalStandIn/1.0"

    def base(self):
        return "http://%s/" % (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])

    def send(self, status, body=b"", ctype="application/json", headers=()):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj).encode())

    def error_json(self, status, title, message):
        self.send_json(status, {"Title": title, "Message": message})

    def user(self):
        """The account behind the raw Authorization token, or None (anonymous)."""
        with lock:
            return tokens.get(self.headers.get("Authorization", ""))

    def new_token(self, username, client_id=None):
        token = secrets.token_urlsafe(24)
        with lock:
            tokens[token] = username
            if client_id:
                devices.setdefault(username, set()).add(client_id)
        self.send_json(200, {"token": token})

    def route(self, method):
        url = urlsplit(self.path)
        path, query = url.path, {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""

        if method == "POST" and path == "/access/activation/login":
            form = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace")).items()}
            account = ACCOUNTS.get(form.get("username", "").strip().lower())
            if not account or form.get("password") != account["password"]:
                return self.error_json(401, "Login Failed", "The username or password is incorrect.")
            return self.new_token(account["username"].lower(), form.get("client_id"))
        if method == "POST" and path == "/access/activation/thirdparty":
            for name, account in ACCOUNTS.items():
                if query.get("token") and query["token"] in account.get("thirdparty_tokens", []):
                    return self.new_token(name)
            return self.error_json(401, "Login Failed", "No account is linked to this sign-in.")
        if method == "POST" and path == "/access/activation/remove":
            with lock:
                username = tokens.pop(self.headers.get("Authorization", ""), None)
                if username:
                    devices.get(username, set()).discard(query.get("client_id"))
            return self.send_json(200, {"removed": username is not None})
        if method == "GET" and path == "/access/api/products":
            return self.send_json(200, products_for(self.user(), self.base()))
        if method == "GET" and path == "/access/api/links":
            pid = query.get("product", "")
            err = access_error(self.user(), pid)
            if err:
                return self.error_json(*err)
            stem = self.base() + "media/" + quote(pid)
            secs = CATALOG[pid].get("seconds", 3)
            return self.send_json(200, {"lowQualityUrl": "%s-low-%ds.wav" % (stem, secs),
                                        "highQualityUrl": "%s-high-%ds.wav" % (stem, secs)})
        if method in ("GET", "PUT") and path == "/access/api/bookmark":
            pid, key = query.get("product", ""), (self.user(), query.get("product", ""))
            if pid not in CATALOG:
                return self.error_json(404, "Not Found", "No title with this id.")
            if method == "PUT":
                if not re.fullmatch(r"-?\d+", query.get("value", "")):
                    return self.error_json(400, "Bad Request", "value must be a whole number of ms.")
                with lock:
                    bookmarks[key] = (int(query["value"]), int(time.time()))
            with lock:
                ms, stamp = bookmarks.get(key, (None, None))
            return self.send_json(200, {"bookmark": ms, "timestamp": stamp})
        if method == "GET" and path.startswith("/feeds/") and path[7:] in FEEDS:
            return self.send(200, self.rss(path[7:]), "application/rss+xml; charset=utf-8")
        if method in ("GET", "HEAD") and path.startswith("/media/redirect/") and path.endswith(".wav"):
            return self.send(302, headers=[("Location", self.base() + "media/" + path[16:])])
        if method in ("GET", "HEAD") and re.fullmatch(r"/media/[\w.-]+\.wav", path):
            return self.send_file(make_wav(path[7:-4]), "audio/wav")
        if method in ("GET", "HEAD") and re.fullmatch(r"/images/[\w.-]+\.png", path):
            return self.send(200, make_png(path[8:-4]), "image/png")
        self.error_json(404, "Not Found", "Nothing is served at %s %s." % (method, path))

    def send_file(self, data, ctype):
        """Whole file, or one 'bytes=' range with 206 / 416."""
        size, rng = len(data), self.headers.get("Range", "")
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", rng.strip())
        headers = [("Accept-Ranges", "bytes")]
        if not m or m.groups() == ("", ""):
            return self.send(200, data, ctype, headers)
        start, end = m.groups()
        if start:
            start, end = int(start), min(int(end) if end else size - 1, size - 1)
        else:
            start, end = max(size - int(end), 0), size - 1
        if start >= size or start > end:
            return self.send(416, b"", ctype, headers + [("Content-Range", "bytes */%d" % size)])
        headers.append(("Content-Range", "bytes %d-%d/%d" % (start, end, size)))
        self.send(206, data[start:end + 1], ctype, headers)

    def rss(self, name):
        feed, base = FEEDS[name], self.base()
        items = []
        for ep in feed["episodes"]:
            date = datetime.fromisoformat(ep["pubDate"].replace("Z", "+00:00")).astimezone(timezone.utc)
            media = "%smedia/redirect/%s-%ds.wav" % (base, quote(ep["guid"]), ep.get("seconds", 3))
            items.append("<item><title>%s</title><description>%s</description><enclosure url=%s "
                         "type=\"audio/wav\"/><guid isPermaLink=\"false\">%s</guid><pubDate>%s</pubDate></item>"
                         % (escape(ep["title"]), escape(ep["description"]), quoteattr(media),
                            escape(ep["guid"]), format_datetime(date)))
        return ('<?xml version="1.0" encoding="UTF-8"?>\n<rss version="2.0"><channel><title>%s</title>'
                '<link>%sfeeds/%s</link><description>%s</description><image><url>%simages/%s.png</url>'
                '<title>%s</title></image>%s</channel></rss>\n'
                % (escape(feed["title"]), base, quote(name), escape(feed["title"]), base, quote(name),
                   escape(feed["title"]), "".join(items))).encode("utf-8")

    def do_GET(self):
        self.route("GET")

    def do_HEAD(self):
        self.route("HEAD")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--host", default="127.0.0.1")
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("Local stand-in server ready on http://%s:%d/" % server.server_address[:2], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
