#!/usr/bin/env bash
# Starts and stops the local backend stand-in (stubs/backend), a plain working replacement for the
# app's servers, which can't be had here. build/prepare.sh compiles it and makes its certificate.
#
#   stubs/backend/run.sh start    start it in the background (own JVM), wait until it answers, write its pid
#   stubs/backend/run.sh stop     stop the process whose pid start wrote
#   stubs/backend/run.sh status   say whether it runs
#   stubs/backend/run.sh command  print the java command start runs (for tests that spawn it themselves)
#   stubs/backend/run.sh flags    print the JVM flags a client (app, tests) needs to reach it
#
# Environment: STANDIN_BUILD (default target/backend: classes, key/trust stores, pid and log),
# STANDIN_ADDR (127.0.0.1, a loopback address to listen on), STANDIN_HTTP_PORT (80), STANDIN_HTTPS_PORT (443). The log (with the SMS codes sent) is $STANDIN_BUILD/stand-in.log.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
B=${STANDIN_BUILD:-$ROOT/target/backend}
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
PIDFILE=$B/stand-in.pid
LOG=$B/stand-in.log
ADDR=${STANDIN_ADDR:-127.0.0.1}
HTTP_PORT=${STANDIN_HTTP_PORT:-80}
HTTPS_PORT=${STANDIN_HTTPS_PORT:-443}
CMD=(java -cp "$B/classes:$GSON" -Dstandin.dir="$ROOT/stubs/backend" -Dstandin.keystore="$B/stub-keystore.p12"
  -Dstandin.storepass=stand-in -Dstandin.addr="$ADDR" -Dstandin.http.port="$HTTP_PORT" -Dstandin.https.port="$HTTPS_PORT"
  -Dstandin.pidfile="$PIDFILE" StandInServer)

running() { [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; }

case "${1:-start}" in
  start)
    if running; then echo "stand-in already running, pid $(cat "$PIDFILE")"; exit 0; fi
    if [ ! -f "$B/classes/StandInServer.class" ] || [ ! -f "$B/stub-keystore.p12" ]; then
      echo "stand-in not built: run build/prepare.sh first" >&2; exit 1
    fi
    rm -f "$PIDFILE"
    nohup "${CMD[@]}" >"$LOG" 2>&1 </dev/null &
    JPID=$!
    for _ in $(seq 1 100); do
      if [ -s "$PIDFILE" ] && [ "$(curl -s -o /dev/null -w '%{http_code}' "http://$ADDR:$HTTP_PORT/__test/code" || true)" = 404 ]; then
        echo "stand-in running, pid $(cat "$PIDFILE"), log $LOG"; exit 0
      fi
      if ! kill -0 "$JPID" 2>/dev/null; then echo "stand-in failed to start:" >&2; cat "$LOG" >&2; exit 1; fi
      sleep 0.2
    done
    echo "stand-in did not answer within 20 s, see $LOG" >&2; exit 1
    ;;
  stop)
    if ! running; then echo "stand-in not running"; rm -f "$PIDFILE"; exit 0; fi
    P=$(cat "$PIDFILE")
    kill "$P"
    for _ in $(seq 1 50); do kill -0 "$P" 2>/dev/null || break; sleep 0.1; done
    rm -f "$PIDFILE"
    echo "stand-in stopped"
    ;;
  status)
    if running; then echo "stand-in running, pid $(cat "$PIDFILE")"; else echo "stand-in not running"; exit 1; fi
    ;;
  command)
    printf '%q ' "${CMD[@]}"; echo
    ;;
  flags)
    echo "-Djdk.net.hosts.file=$ROOT/stubs/backend/hosts -Djavax.net.ssl.trustStore=$B/stub-truststore.p12" \
      "-Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=stand-in"
    ;;
  *)
    echo "usage: $0 start|stop|status|command|flags" >&2; exit 2
    ;;
esac
