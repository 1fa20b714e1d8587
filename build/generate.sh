#!/usr/bin/env bash
# Run by the pom in generate-sources. Makes:
#  - R classes and target/resources.ap_ with Debian's aapt from src/main/res and the manifest;
#  - target/stub-hosts: every host named in a URL literal of the sources, mapped to 127.0.0.1, for
#    -Djdk.net.hosts.file, so that the stub server answers them;
#  - target/stub-keystore.jks: a self-signed certificate for those hosts, for the stub server's https.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" \
  --extra-packages com.quavivik.account:com.quavivik.appwall:com.quavivik.hsutils
# aapt writes a Manifest class beside each R; the first commit's com.quavivik.news.Manifest is the one built.
find "$target/generated-sources/r" -name Manifest.java -delete

hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$base/src/main/java" "$base/stubs" 2>/dev/null \
  | sed -E 's#https?://##' | grep -vE '^[0-9.]+$|^localhost$' | grep '\.' | sort -u)
# The stub server's address: 127.0.0.1, or STUB_IP (another loopback address, so that several checkouts can
# run their tests at once).
ip=${STUB_IP:-127.0.0.1}
printf '127.0.0.1 localhost\n' > "$target/stub-hosts.new"
for h in $hosts; do printf '%s %s\n' "$ip" "$h"; done >> "$target/stub-hosts.new"
if ! cmp -s "$target/stub-hosts.new" "$target/stub-hosts" || [ ! -f "$target/stub-keystore.jks" ]; then
  mv "$target/stub-hosts.new" "$target/stub-hosts"
  rm -f "$target/stub-keystore.jks"
  san="dns:localhost,ip:$ip"
  for h in $hosts; do san="$san,dns:$h"; done
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stub server" -ext "SAN=$san" -keystore "$target/stub-keystore.jks" \
    -storepass changeit -keypass changeit >/dev/null 2>&1
else
  rm -f "$target/stub-hosts.new"
fi
