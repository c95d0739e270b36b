#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): unpacks the AARs that Maven resolved, puts their
# classes where javac and surefire look (target/classes, test AARs in target/test-classes),
# links the app's and the AARs' resources with Debian's aapt into target/resources.ap_ (which
# Robolectric loads) and writes R for the app and for each library package.
set -euo pipefail
t=target; gen=$t/generated-sources/r
rm -rf $t/aar $gen; mkdir -p $t/aar/ids/values $gen $t/classes $t/test-classes
aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
res=(); libs=()
for f in $(aars $t/cp-test.txt); do
  d=$t/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  out=$t/classes; grep -qxF "$f" <(aars $t/cp-main.txt) || out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -f "$d/R.txt" ] && libs+=("$d")
  if [ -d "$d/res" ]; then
    # aapt 1 rejects three things in these AARs' res; the unpacked copies are patched
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
done
# every @+id/ of the AARs declared once, for layouts that use @id/x before its @+id/x
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $t/aar/*/res 2>/dev/null | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $t/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -S $t/aar/ids -I /usr/share/android-framework-res/framework-res.apk \
  -J $gen --output-text-symbols $t -F $t/resources.ap_
# each library's R: the names of its own R.txt with the ids aapt gave them
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.example.matkaking ] || continue
  mkdir -p $gen/${pkg//.//}
  awk -v pkg="$pkg" 'FNR==NR { k=$2" "$3; a[k]=($1=="int[]"); sub(/^[^ ]+ [^ ]+ [^ ]+ /, ""); v[k]=$0; next }
    ($2" "$3) in v { k=$2" "$3; body[$2]=body[$2] "    public static final int" (a[k]?"[]":"") " " $3 "=" v[k] ";\n" }
    END { printf "package %s;\npublic final class R {\n", pkg
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]; print "}" }' \
    $t/R.txt "$d/R.txt" > $gen/${pkg//.//}/R.java
done
