#!/usr/bin/env bash
# Builds the mod and the stand-in host, then starts the host with the mod loaded; console lines come from stdin.
set -e
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never package -DskipTests >&2
exec java -javaagent:stubs/target/autofishbox-stubs.jar \
    -cp "mod/target/autofishbox.jar:$(cat mod/target/classpath.txt)" net.minecraft.client.main.Main
