#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path and makes
# R and target/resources.ap_ with Debian's aapt; also makes the backend stand-in's TLS key.
set -euo pipefail
out=target
rm -rf "$out/aar-x" && mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=() assets=() packages=()
for aar in "$out"/aar/*.aar "$out"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-x/$name"
    unzip -q -o "$aar" -d "$dir"
    classes="$out/classes"
    case "$aar" in */test/*) classes="$out/test-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    rm -rf "$classes/META-INF"
    case "$aar" in */test/*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
[ -f "$out/stub.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=www.googleapis.com \
    -ext SAN=dns:www.googleapis.com,dns:apps.feedback-api.example,dns:api.example -keystore "$out/stub.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit >/dev/null 2>&1
