#!/bin/sh
# The start command (README.md): builds the app and its phone side, then runs the app under Robolectric as a phone
# would (stubs/host/cn/com/dorbedor/host/Start.java), with its commands read from this terminal, typed or piped.
# The app's JVM is started here, not by Maven: Maven reads piped input away from a program it runs.
# Arguments -Dkanjian.* are system properties of the app's JVM (e.g. -Dkanjian.landingPage=10); the others go to Maven.
set -e
cd "$(dirname "$0")/.."
props=""
for a in "$@"; do
    shift
    case "$a" in -Dkanjian.*) props="$props $a" ;; *) set -- "$@" "$a" ;; esac
done
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath "$@" </dev/null
# UMeng's jar has classes without stack map frames, which Android runs and the JVM's verifier refuses;
# Robolectric's file-descriptor calls (BitmapFactory.decodeFile) reach into java.io, the app's code into java.util
# (IndexSubFragment resets a TimerTask's state), as Android lets them
exec java -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.util=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false $props \
    -cp "target/test-classes:target/classes:$(cat target/start.classpath)" cn.com.dorbedor.host.Start
