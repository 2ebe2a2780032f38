#!/usr/bin/env bash
# Android steps of the Maven build (run from maven-antrun-plugin).
#   android.sh unpack AAR_FILES_DIR AAR_DIR CLASSES_DIR
#       unzip every *.aar into AAR_DIR/<name>/ and its classes.jar + libs/*.jar into CLASSES_DIR
#   android.sh aapt MANIFEST APP_RES AAR_DIR GEN_DIR OUT_APK [FRAMEWORK_APK]
#       compile APP_RES + every AAR's res/ into OUT_APK (Robolectric loads it: binary resources)
#       and write R.java for the app package and for each library package (--extra-packages)
# needs: apt-get install aapt android-framework-res unzip perl
set -euo pipefail

# inputs fingerprint: names, sizes and mtimes of the given files/trees
stamp_of() { find "$@" -type f -printf '%p %s %T@\n' 2>/dev/null | sort | md5sum | cut -d' ' -f1; }

unpack() {
  local files=$1 aars=$2 classes=$3 f d stamp
  shopt -s nullglob
  stamp="$(cd "$files" 2>/dev/null && ls -l --time-style=+ -- *.aar 2>/dev/null | md5sum | cut -d' ' -f1)"
  if [ -f "$aars/.stamp" ] && [ -f "$classes/META-INF/.aar-unpack.stamp" ] &&
     [ "$(cat "$aars/.stamp")" = "$stamp" ] && [ "$(cat "$classes/META-INF/.aar-unpack.stamp")" = "$stamp" ]; then
    echo "android.sh: AARs in $files unchanged, not unpacked again"; return 0
  fi
  rm -rf "$aars"; mkdir -p "$aars" "$classes"
  for f in "$files"/*.aar; do
    d="$aars/$(basename "$f" .aar)"
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
    done
  done
  rm -rf "$classes/META-INF/versions" "$classes/module-info.class"
  mkdir -p "$classes/META-INF"; echo "$stamp" > "$aars/.stamp"; echo "$stamp" > "$classes/META-INF/.aar-unpack.stamp"
  echo "android.sh: unpacked $(ls "$aars" | wc -l) AARs from $files; classes -> $classes"
}

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

aapt_res() {
  local manifest=$1 app_res=$2 aar_dir=$3 gen_dir=$4 out_apk=$5
  local framework=${6:-/usr/share/android-framework-res/framework-res.apk} d stamp
  command -v aapt >/dev/null || { echo "android.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
  [ -f "$framework" ] || { echo "android.sh: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }
  stamp="$(cat "$aar_dir/.stamp" 2>/dev/null)-$(stamp_of "$manifest" "$app_res" "$(dirname "$app_res")/assets" "$framework" "$0")"
  if [ -f "$out_apk" ] && [ -f "$gen_dir/.stamp" ] && [ "$(cat "$gen_dir/.stamp")" = "$stamp" ]; then
    echo "android.sh: resources unchanged, aapt not run again"; return 0
  fi
  local res_args=(-S "$app_res")   # aapt: the first -S wins on duplicates, so the app goes first
  local pkgs=()
  for d in "$aar_dir"/*/; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AARs are made for aapt2; rewrite the aapt2-only idioms they use (idempotent, in target/):
      #   <id name="x"/>                          -> <item type="id" name="x"/>
      #   <attr format=".." name="android:x"/>    -> <attr name="android:x"/>   (in declare-styleable)
      #   "@id/x" in layouts etc. (forward refs)  -> "@+id/x"
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
        s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
      res_args+=(-S "$d/res")
    fi
    # a library gets an R class when it has resources or a non-empty R.txt
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
  done
  local app_pkg extra
  app_pkg=$(pkg_of "$manifest")
  pkgs+=(com.alderel.auth.h5)   # the app's own second package (com/alderel/auth/h5) uses the app's resources
  extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | grep -vxF "$app_pkg" | paste -sd: - || true)
  local assets=(); [ -d "$(dirname "$app_res")/assets" ] && assets=(-A "$(dirname "$app_res")/assets")
  rm -rf "$gen_dir"; mkdir -p "$gen_dir" "$(dirname "$out_apk")"
  # --non-constant-id: R fields are not final, so javac/kotlinc do not inline ids into app classes
  # (Maven would not recompile those when only resources change); as with AGP 8's default
  aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
    -M "$manifest" -I "$framework" "${res_args[@]}" "${assets[@]}" \
    -J "$gen_dir" -F "$out_apk" ${extra:+--extra-packages "$extra"}
  echo "$stamp" > "$gen_dir/.stamp"
  echo "android.sh: aapt compiled $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg + $(tr ':' '\n' <<<"$extra" | grep -c .) library packages; $out_apk"
}

cmd=${1:-}; shift || true
case "$cmd" in
  unpack) unpack "$@" ;;
  aapt)   aapt_res "$@" ;;
  *) echo "usage: android.sh unpack|aapt ..." >&2; exit 2 ;;
esac
