#!/usr/bin/env bash
# Starts the app as its users do: the stand-in news server (stubs/news_server.py) on 127.0.0.1,
# then the launcher activity under Robolectric with news.server pointed at that server. Prints what
# the screen shows, then stops the server.
set -euo pipefail
cd "$(dirname "$0")"
coproc SERVER { exec python3 stubs/news_server.py 0 2>/dev/null; }
trap 'kill "$SERVER_PID"' EXIT
read -r address <&"${SERVER[0]}"
echo "Stand-in news server: $address"
mvn -B -q -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dnews.server="$address" 2>&1 \
  | sed "s/\x1b\[[0-9;]*m//g"
