#!/bin/sh
# Stops the stand-in server that start.sh started (the pid in run/standin.pid).
cd "$(dirname "$0")" || exit 1
PIDFILE="${STANDIN_RUN:-$PWD/run}/standin.pid"
if [ -f "$PIDFILE" ]; then
    kill "$(cat "$PIDFILE")" 2>/dev/null && echo "stand-in stopped"
    rm -f "$PIDFILE"
else
    echo "stand-in not running"
fi
