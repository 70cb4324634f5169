#!/usr/bin/env bash
# Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library:2.1.1, Apache-2.0) is served only as an
# apklib: its Java sources, resources and manifest. This step of the build (generate-sources, see pom.xml)
# unpacks it to <out>/src (a source root of the main build) and <out>/res (given to aapt with -S; its R class is
# com.handmark.pulltorefresh.library.R, from aapt's --extra-packages). Unchanged apklib: nothing is redone.
# Usage: pulltorefresh.sh <library-2.1.1.apklib> <out dir, e.g. target/pulltorefresh>
set -euo pipefail
APKLIB=${1:?apklib}; OUT=${2:?output dir}
[ -f "$OUT/.stamp" ] && [ "$OUT/.stamp" -nt "$APKLIB" ] && exit 0
rm -rf "$OUT"; mkdir -p "$OUT"
unzip -q -o "$APKLIB" 'src/*' 'res/*' AndroidManifest.xml -d "$OUT"
touch "$OUT/.stamp"
echo "pulltorefresh: $(find "$OUT/src" -name '*.java' | wc -l) sources, $(find "$OUT/res" -type f | wc -l) resources"
