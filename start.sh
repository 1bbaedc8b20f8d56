#!/bin/bash
# Builds the plugin and starts the stand-in server in ./run with it in its plugins folder.
# Arguments go to the server (--no-hooks leaves out the stand-ins of the hooked plugins).
# JAVA_OPTS goes to Java (e.g. -Dclevercommand.updates=<address of the update list>).
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p run/plugins
cp clevercommand/target/CleverCommand.jar run/plugins/
cd run
exec java $JAVA_OPTS -jar ../stubs/target/server.jar "$@"
