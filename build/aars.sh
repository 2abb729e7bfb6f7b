#!/usr/bin/env bash
# Unzips the AndroidX AARs that maven-dependency-plugin copied to target/aars: their classes go onto the
# class path (target/classes; androidx.test:monitor to target/test-classes), their resources are linked
# with the app's by Debian's aapt, which writes the R classes and target/res/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}; mkdir -p $t/classes $t/test-classes $t/res $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # this aapt is older than the AARs: ids as <item type="id">, no android:lStar
      find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; /android:lStar/d' {} +
    fi
  fi
  out=$t/classes; case "$name" in monitor-*) out=$t/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# this aapt does not know android:enableOnBackInvokedCallback (API 33) either: it links the manifest without it
# (nor does Robolectric's package parser read it: the start class applies it)
sed '/android:enableOnBackInvokedCallback/d' src/main/AndroidManifest.xml > $t/res/AndroidManifest.xml
extra=$(printf '%s:' "${pkgs[@]}" androidx.media androidx.cardview | sed 's/:$//')
aapt package -f -m --auto-add-overlay -M $t/res/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/res/resources.ap_
