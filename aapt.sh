#!/usr/bin/env bash
# Unpacks the aars (their classes.jar onto the classpath: the app's into $2, the tests' into $3), then
# builds R (app, app.R and every library package with resources) and target/resources.ap_ with Debian's aapt ($1).
set -euo pipefail
res=() pkgs=app
for kind in main test; do
  out=$2; [ $kind = main ] || out=$3
  mkdir -p "$out"
  for aar in target/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    [ ! -f "$dir/classes.jar" ] || (cd "$out" && jar xf "$OLDPWD/$dir/classes.jar")
    [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    res+=(-S "$dir/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$1" -F target/resources.ap_ --extra-packages "$pkgs"
