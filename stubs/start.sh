#!/usr/bin/env bash
# The start: builds the jar, starts the stand-in server (stubs/TopologyServer.java, a stand-in of
# the management server) on the data file, opens the applet in IcedTea-Web's javaws with the
# applet parameters, and stops the stand-in when javaws exits.
# Usage: stubs/start.sh [--data FILE] [currentUser=U] [isAssociated=true|false] [hasDelMapPermission=true|false]
set -e
cd "$(dirname "$0")/.."
data=stubs/topology.data
if [ "$1" = "--data" ]; then data=$2; shift 2; fi
declare -A param=([currentUser]=root [isAssociated]=true [hasDelMapPermission]=true)
for arg in "$@"; do param[${arg%%=*}]=${arg#*=}; done

mvn -B -q -DskipTests package
mkdir -p target/stubs
javac -nowarn -cp target/classes -d target/stubs stubs/TopologyServer.java
log=target/stubs/server.log
java -cp target/classes:target/stubs stubs.TopologyServer "$data" target/topoviewer.jar > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until url=$(grep -o 'http://[^ ]*' "$log"); do
  kill -0 $server 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.2
done
query=""
for name in "${!param[@]}"; do query="$query&$name=${param[$name]}"; done
echo "Stand-in server at $url (log: $log)"
javaws -Xclearcache > /dev/null 2>&1 || true
javaws -verbose -Xnofork -Xtrustall "${url}topoviewer.jnlp?${query#&}"
