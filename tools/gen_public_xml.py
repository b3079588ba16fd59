#!/usr/bin/env python3
"""Developer helper (the build does not run it): writes src/main/res/values/public.xml, pinning every
resource of the given R.java that res/ defines to its id there, and values/ids.xml declaring each R.id.
R.anim is pinned at type 0x03; tools/AarRes.java swaps it back to 0x01 after aapt (attr must come first)."""
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/library/booklibrary/R.java")).read()
ids = {}
for m in re.finditer(r"static final class (\w+) \{(.*?)\}", rjava, re.S):
    for f in re.finditer(r"int (\w+) = (\d+);", m.group(2)):
        ids[(m.group(1), f.group(1))] = int(f.group(2))
defined = set()
for d in os.listdir(res):
    typ = d.split("-")[0]
    for f in os.listdir(os.path.join(res, d)):
        if typ != "values":
            defined.add((typ, f.split(".")[0]))
        elif f not in ("public.xml", "ids.xml"):
            text = open(os.path.join(res, d, f)).read()
            for t, attrs in re.findall(r'<([\w-]+)(\s[^>]*name="[^"]+"[^>]*)>', text):
                n = re.search(r'\bname="([^"]+)"', attrs).group(1)
                if t == "item":
                    m = re.search(r'\btype="(\w+)"', attrs)
                    if not m:
                        continue
                    t = m.group(1)
                t = {"string-array": "array", "integer-array": "array"}.get(t, t)
                defined.add((t, n.replace(".", "_")))
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (typ, name), v in sorted(ids.items()):
    if typ == "id" or (typ, name) in defined:
        if typ == "anim":
            v = (v & 0xff00ffff) | (0x03 << 16)
        xname = name.replace("_", ".") if typ == "style" else name
        lines.append(f'    <public type="{typ}" name="{xname}" id="0x{v:08x}" />')
lines.append("</resources>")
open(os.path.join(res, "values/public.xml"), "w").write("\n".join(lines) + "\n")
idl = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
idl += [f'    <item type="id" name="{n}" />' for (t, n) in sorted(ids) if t == "id"]
idl.append("</resources>")
open(os.path.join(res, "values/ids.xml"), "w").write("\n".join(idl) + "\n")
