#!/usr/bin/env bash
# Starts the example host from stubs/ with the built mod jar, reading game-loop lines from stdin.
# Usage: bash start.sh [--server] [--game-dir DIR] [MOD_JAR]
set -e
cd "$(dirname "$0")"
[ -f mod/target/dimfog-1.0.jar ] || mvn -q package -DskipTests
# The game always has a GL context: without a display, the example runs under Xvfb.
run=()
[ -n "${DISPLAY:-}" ] || run=(xvfb-run -a)
exec "${run[@]}" java -Dorg.lwjgl.librarypath=/usr/lib/jni -cp "$(cat mod/target/host-classpath.txt)" standin.ExampleHost "$@"
