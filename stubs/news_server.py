#!/usr/bin/env python3
"""Stand-in for the news API server, which can't be reached from here.

Serves the articles in a JSON data file (stubs/news.json unless another is named) on 127.0.0.1:
  GET .../news/v2/<category>         the category's articles for the country in the COUNTRY_CODE
                                     header, newest first (category "sport" counts as sports)
  GET .../news/v2/recommend?newsId=N the other articles of N's category, for that country
  GET /articles/<id>                 a page with the article, for the app's web reader
  GET /images/<name>                 a placeholder image, for thumbnails and favicons
The file is read again on every request; "{server}" in it stands for this server's address.

  python3 stubs/news_server.py [port] [data file]   (port 0 picks a free one)
The first line printed is the server's address: run the app with -Dnews.server=<that address>.
"""
import html
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CATEGORIES = {"business": {"business"}, "entertainment": {"entertainment"}, "sports": {"sports", "sport"},
              "politics": {"politics"}, "crime": {"crime"}, "tech": {"tech"}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        base = "http://%s:%d" % self.server.server_address
        with open(self.server.data_file, encoding="utf-8") as f:
            articles = json.loads(f.read().replace("{server}", base))
        country = self.headers.get("COUNTRY_CODE")
        match = re.search(r"/news/v2/(\w+)$", url.path)
        if match and match.group(1) == "recommend":
            ids = parse_qs(url.query).get("newsId", [""])
            if not ids[0].isdigit():
                return self.send(400, "text/plain", "newsId is missing")
            seen = [a for a in articles if a["id"] == int(ids[0])]
            names = {seen[0]["category"]["categoryName"].lower()} if seen else set()
            self.send_articles([a for a in articles if a["id"] != int(ids[0])], names, country)
        elif match and match.group(1) in CATEGORIES:
            self.send_articles(articles, CATEGORIES[match.group(1)], country)
        elif url.path.startswith("/articles/"):
            found = [a for a in articles if str(a["id"]) == url.path[len("/articles/"):]]
            if not found:
                return self.send(404, "text/plain", "no such article")
            page = "<html><body><h1>%s</h1>%s</body></html>" % (
                html.escape(found[0]["title"]), found[0]["description"])
            self.send(200, "text/html; charset=utf-8", page)
        elif url.path.startswith("/images/"):
            with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
                self.send(200, "image/png", f.read())
        else:
            self.send(404, "text/plain", "not found")

    def send_articles(self, articles, names, country):
        chosen = [a for a in articles if a["category"]["categoryName"].lower() in names
                  and a["source"]["countryCode"] == country]
        chosen.sort(key=lambda a: a.get("publishedDate") or 0, reverse=True)
        self.send(200, "application/json", json.dumps(chosen))

    def send(self, status, content_type, body):
        body = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "news.json")
    print("http://%s:%d" % server.server_address, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
