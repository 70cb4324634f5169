#!/usr/bin/env bash
# Copies the app's sources to the folder that kotlinc and javac compile, leaving out the files that pom.xml's
# <build.excluded> names (relative to src/main/java): they do not compile yet. Unchanged files keep their
# time stamps, so an unchanged rebuild compiles nothing anew. Maven reads "$$" in a property as "$", so names
# are compared with "$$" read as "$" (ARouter's Foo$$ARouter$$Autowired.java).
# Usage: filter-sources.sh <src/main/java> <target/main-src> "<excluded paths, whitespace separated>"
set -euo pipefail
SRC=${1:?sources}; OUT=${2:?output}; EXCLUDED=${3:-}
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
for f in $EXCLUDED; do echo "$f"; done | sed 's/\$\$/$/g' > "$tmp/excluded"
(cd "$SRC" && find . -type f | sed 's#^\./##' | sort) > "$tmp/all"
awk 'FILENAME == ARGV[1] { out[$0] = 1; next } { k = $0; gsub(/\$\$/, "$", k); if (!(k in out)) print }' \
  "$tmp/excluded" "$tmp/all" > "$tmp/keep"
mkdir -p "$OUT"
(cd "$OUT" && find . -type f | sed 's#^\./##' | sort) > "$tmp/have"
comm -23 "$tmp/have" "$tmp/keep" | (cd "$OUT" && xargs -r -d '\n' rm -f)
(cd "$SRC" && xargs -r -d '\n' cp -p -u --parents -t "$OUT") < "$tmp/keep"
find "$OUT" -type d -empty -delete
echo "filter-sources: $(wc -l < "$tmp/keep") source files to compile, $(( $(wc -l < "$tmp/all") - $(wc -l < "$tmp/keep") )) left out"
