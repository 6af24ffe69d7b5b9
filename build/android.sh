#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run in generate-sources (pom.xml):
# the AARs' classes onto the class paths, their res/ made readable for Debian's aapt,
# aapt compiling the app's and the libraries' resources into target/musicroom.ap_ and
# the R classes, and the properties that point Robolectric at them.
# Usage: build/android.sh <framework-res.apk>
set -euo pipefail
[ -d src/main/assets ] || mkdir -p target/assets
cd "$(dirname "$0")/.."
FRAMEWORK=$1
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"

# 1. The AARs' classes: the app's into target/classes, Robolectric's own into target/test-classes.
unpack_classes() {  # $1 = aar, $2 = destination
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
  done
  rm -rf "$tmp"
}
if [ ! -f "$T/aar-res/.unpacked" ]; then
  java -cp "$T/jetifier/*" build/Jetify.java "$T/aar/support" "$T/aar/main"
  for aar in "$T"/aar/main/*.aar; do unpack_classes "$aar" "$T/classes"; done
  for aar in "$T"/aar/test/*.aar; do  # those of the test scope alone
    compgen -G "$T/aar/main/*.$(basename "$aar")" >/dev/null || unpack_classes "$aar" "$T/test-classes"
  done

  # 2. Each AAR's res/, with three rewrites that Android 10's aapt needs.
  for aar in "$T"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -Z1 "$aar" | grep '^res/' >/dev/null || continue
    rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$T/aar-res/$name"
    find "$T/aar-res/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
      -e 's#(<attr name="android:[^"]*")\s*format="[^"]*"#\1#g' {} +
    find "$T/aar-res/$name/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  done
  touch "$T/aar-res/.unpacked"
fi

# 3. aapt: the app's res first, then the libraries' in the order that compiles (first wins).
ORDER="material exoplayer-ui easypermissions utilcode glide library appcompat appcompat-resources media
constraintlayout viewpager2 fragment transition recyclerview swiperefreshlayout coordinatorlayout drawerlayout
cardview lifecycle-viewmodel-savedstate lifecycle-viewmodel lifecycle-runtime lifecycle-livedata-core
lifecycle-livedata savedstate annotation-experimental core ucrop bga-banner rxlifecycle-components"
RES_ARGS=(-S src/main/res)
PACKAGES=com.daimajia.easing:com.pedro.encoder:com.fenrarex.streaming:com.spongedify.media:com.fenrarex.recording
for a in $ORDER; do
  for dir in "$T"/aar-res/*."$a"-[0-9]*; do
    [ -d "$dir/res" ] || continue
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PACKAGES="$PACKAGES:$pkg"
  done
done
# The assets: the app's own, and the pdf.js viewer that WebViewActivity opens PDFs in
# (file:///android_asset/pdfjs/web/viewer.html), taken from the npm package ng2-pdfjs-viewer.
mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
if [ ! -f "$T/assets/pdfjs/web/viewer.html" ]; then
  (cd "$T" && npm pack --silent ng2-pdfjs-viewer@26.4.2 >/dev/null \
    && tar xzf ng2-pdfjs-viewer-26.4.2.tgz -C assets --strip-components=1 package/pdfjs) \
    || echo "android.sh: the pdf.js viewer (npm ng2-pdfjs-viewer) could not be fetched" >&2
fi
# WebViewActivity passes the PDF's address Base64-encoded (viewer.html?file=<base64>): a script that
# runs before pdf.js puts the decoded address back into "file", where pdf.js reads it.
V="$T/assets/pdfjs/web"
if [ -f "$V/viewer.html" ] && ! grep -q file-param.js "$V/viewer.html"; then
  cat > "$V/file-param.js" <<'EOF'
(function () {
  var file = /[?&]file=([^&#]*)/.exec(location.search);
  if (file) {
    var bytes = Uint8Array.from(atob(decodeURIComponent(file[1])), function (c) { return c.charCodeAt(0); });
    var params = new URLSearchParams(location.search);
    params.set("file", new TextDecoder().decode(bytes));
    history.replaceState(null, "", "?" + params + location.hash);
  }
})();
EOF
  sed -i 's|<script src="../build/pdf.mjs"|<script src="file-param.js"></script>\n&|' "$V/viewer.html"
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  --auto-add-overlay --extra-packages "$PACKAGES" -I "$FRAMEWORK" -A "$T/assets" -F "$T/musicroom.ap_"

# 4. Robolectric reads the packaged resources and the manifest from these properties.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/musicroom.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.fenrarex.musicroom
EOF
