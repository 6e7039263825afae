#!/usr/bin/env bash
# Links the app's resources with every AAR's into target/resources.apk with Debian's aapt (v1),
# writes the libraries' R classes, and gives the app's resources the ids of the hand-kept R.java
# through a public.xml made from it. Run by Maven (generate-sources), after the AARs are unpacked.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
rm -rf "$GEN" "$T/public-res" && mkdir -p "$GEN" "$T/public-res/values"

# Each AAR is unpacked to target/aars/<name>; its classes (classes.jar, libs/*.jar) go to
# target/aar-classes, which the compilers and the tests take as a class folder.
python3 - "$T/aar-files" "$T/aars" "$T/aar-classes" <<'PY'
import io, os, re, sys, zipfile
src, aars, classes = sys.argv[1:]
def android_attr(m):
    return re.sub(r'\s+format="[^"]*"', '', m.group(0)) if 'name="android:' in m.group(0) else m.group(0)
for f in sorted(os.listdir(src)):
    dest = os.path.join(aars, f[:-4])
    if os.path.isdir(dest):
        continue
    with zipfile.ZipFile(os.path.join(src, f)) as z:
        z.extractall(dest)
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                zipfile.ZipFile(io.BytesIO(z.read(n))).extractall(classes)
            # aapt v1 reads <id name=...> only as an item, and no format on android: attributes.
            if re.match(r'res/values[^/]*/.*\.xml$', n):
                p = os.path.join(dest, n)
                text = re.sub(r'<id\b', '<item type="id"', open(p, encoding='utf-8').read())
                open(p, 'w', encoding='utf-8').write(re.sub(r'<attr\b[^>]*>', android_attr, text))
    # Nor does it take an @id/ reference ahead of its @+id/: every referenced id is declared.
    ids = set()
    for root, _, files in os.walk(os.path.join(dest, 'res')):
        for x in files:
            if x.endswith('.xml'):
                ids.update(re.findall(r'@id/([\w.]+)', open(os.path.join(root, x), encoding='utf-8').read()))
    if ids:
        os.makedirs(os.path.join(dest, 'res', 'values'), exist_ok=True)
        open(os.path.join(dest, 'res', 'values', 'aapt_ids.xml'), 'w').write('<resources>\n' + ''.join(
            '<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
PY

python3 - src/main/java/com/ralvavel/physicsquestions/R.java "$T/public-res/values/public.xml" src/main/res "$T"/aars/*/res <<'PY'
import os, re, sys
rjava, out, *resdirs = sys.argv[1:]
# The resources that exist, by type, under their real names (the libraries' too, as they share
# the app's package).
have = {}
def add(t, n): have.setdefault(t, set()).add(n)
for res, d in [(r, d) for r in resdirs if os.path.isdir(r) for d in sorted(os.listdir(r))]:
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        p = os.path.join(res, d, f)
        text = open(p, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        for i in re.findall(r'@\+id/([\w.]+)', text):
            add('id', i)
        if t != 'values':
            add(t, f.split('.')[0])
            continue
        for tag, attrs in re.findall(r'<([\w-]+)\s+([^>]*?)/?>', text):
            name = re.search(r'\bname="([^"]+)"', attrs)
            if not name or tag in ('public', 'attr', 'declare-styleable', 'enum', 'flag'):
                continue
            if tag == 'item':
                typ = re.search(r'\btype="(\w+)"', attrs)
                if not typ:
                    continue
                tag = typ.group(1)
            tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            add(tag, name.group(1))
lines = []
cls = None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        real = {n.replace('.', '_'): n for n in have.get(cls, ())}
        continue
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
    if m and cls and m.group(1) in real:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (cls, real[m.group(1)], int(m.group(2), 0)))
        if cls == 'id':  # an id that only a layout's @+id/ makes is not yet defined for aapt here
            lines.append('    <item type="id" name="%s"/>' % real[m.group(1)])
open(out, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
PY

dirs=() pkgs=()
for a in "$T"/aars/*/; do
    [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ] && dirs+=(-S "$a/res")
    if [ -s "$a/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" -S src/main/res -S "$T/public-res" "${dirs[@]}" -J "$GEN" \
    --extra-packages "$extra" -F "$T/resources.apk"
# The app's own R is the hand-kept R.java.
rm -f "$GEN/com/ralvavel/physicsquestions/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.ralvavel.physicsquestions
PROPS
