#!/usr/bin/env bash
# Starts the program here: the panel stand-in (stubs/panel) on a loopback port, and the app under Robolectric,
# Android's host here (run/java/app/host/AppHost.java), with the API base URL pointed at the stand-in.
# Usage: run/start.sh [--record FILE] [--media DIR] [--offline] [--seconds N] [--port P]
set -euo pipefail
cd "$(dirname "$0")/.."
record=stubs/panel/device.json media="" offline=false seconds=60 port=8099
while [ $# -gt 0 ]; do
  case $1 in
    --record) record=$2; shift 2 ;;
    --media) media=$(cd "$2" && pwd); shift 2 ;;
    --offline) offline=true; shift ;;
    --seconds) seconds=$2; shift 2 ;;
    --port) port=$2; shift 2 ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
done
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" panel.PanelStub --port "$port" --record "$record" &
panel=$!
trap 'kill $panel 2>/dev/null' EXIT
sleep 1
mvn -q -B surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dgalvara.api.base_url="http://127.0.0.1:$port/api/" -Dhost.seconds="$seconds" -Dhost.media="$media" \
  -Dhost.offline="$offline"
