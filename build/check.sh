#!/usr/bin/env bash
# Developer aid: compiles main (and test with "test") into a private build directory, printing errors only.
# Usage: build/check.sh NAME [test]
name=${1:?name}; goal=${2:-compile}
[ "$goal" = test ] && goal=test-compile
cd "$(dirname "$0")/.." && mvn -o -q -B -Dbuild.dir=/tmp/build-$name $goal 2>&1 | grep -E "^(e: |\[ERROR\] /|\[ERROR\] .*\.java)|BUILD|ERROR\] Failed" | head -${LINES_MAX:-150}
