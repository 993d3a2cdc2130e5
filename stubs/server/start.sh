#!/bin/sh
# Starts the stand-in server (StandIn.java, run by java from source with Gson) in the background on
# 127.0.0.1:${STANDIN_PORT:-18080}; its pid goes to run/standin.pid, its log (SMS codes, captchas, requests) to
# run/standin.log. GSON_JAR (the build passes it) defaults to Gson 2.10.1 in the local Maven repository.
cd "$(dirname "$0")" || exit 1
export STANDIN_PORT="${STANDIN_PORT:-18080}"
export STANDIN_RUN="${STANDIN_RUN:-$PWD/run}"
GSON_JAR="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}"
mkdir -p "$STANDIN_RUN"
if [ -f "$STANDIN_RUN/standin.pid" ] && kill -0 "$(cat "$STANDIN_RUN/standin.pid")" 2>/dev/null; then
    echo "stand-in already running (pid $(cat "$STANDIN_RUN/standin.pid"))"
    exit 0
fi
nohup java -Dfile.encoding=UTF-8 -cp "$GSON_JAR" StandIn.java >>"$STANDIN_RUN/standin.log" 2>&1 &
echo $! >"$STANDIN_RUN/standin.pid"
i=0
while [ $i -lt 150 ]; do
    if grep -q "(pid $(cat "$STANDIN_RUN/standin.pid")) listening on 127.0.0.1:$STANDIN_PORT" "$STANDIN_RUN/standin.log" 2>/dev/null; then
        echo "stand-in running on 127.0.0.1:$STANDIN_PORT (pid $(cat "$STANDIN_RUN/standin.pid"))"
        exit 0
    fi
    if ! kill -0 "$(cat "$STANDIN_RUN/standin.pid")" 2>/dev/null; then
        break
    fi
    sleep 0.2
    i=$((i + 1))
done
echo "stand-in did not start, see $STANDIN_RUN/standin.log" >&2
exit 1
