#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (see ../shared/BUILD-NOTES.md).

usage: android_res.py TARGET_DIR

1. Unpacks each AAR's classes.jar and libs/*.jar (copied to TARGET/aars by maven-dependency-plugin)
   into TARGET/classes, so kotlinc, javac and surefire see them.
2. Copies each AAR's res/ with the rewrites Debian's aapt v1 needs, then runs aapt once over the
   app's res and all of them: TARGET/android/resources.apk, and the R classes of the libraries in
   TARGET/generated-sources/android/r (the committed com.cysarel.app.R and androidx.recyclerview.R
   are the ones compiled).
3. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.

usage: android_res.py public
Rewrites src/main/res/values/public.xml: every resource that src/main/res defines gets the id that
the committed com.cysarel.app.R holds, and recyclerview's resources those of the committed
androidx.recyclerview.R; values/ids.xml declares the ids it pins, as aapt requires.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

TARGET = os.path.abspath(sys.argv[1])  # unused by "public"
BASE = os.path.dirname(TARGET)
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
WORK = os.path.join(TARGET, "android")
R_OUT = os.path.join(TARGET, "generated-sources", "android", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED_R = {"com/cysarel/app", "androidx/recyclerview"}


def aar_files():
    return sorted(f for f in os.listdir(AARS) if f.endswith(".aar"))


def unpack_classes():
    marker = os.path.join(CLASSES, ".aar-classes")
    stamp = "\n".join(aar_files())
    if os.path.exists(marker) and open(marker).read() == stamp:
        return
    os.makedirs(CLASSES, exist_ok=True)
    for name in aar_files():
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with aar.open(entry) as data, zipfile.ZipFile(data) as jar:
                        for item in jar.infolist():
                            if item.is_dir() or item.filename == "META-INF/MANIFEST.MF":
                                continue
                            if re.match(r"META-INF/[^/]+\.(SF|RSA|DSA)$", item.filename):
                                continue
                            jar.extract(item, CLASSES)
    open(marker, "w").write(stamp)


def too_new(folder):
    """Folders qualified -v31 and above use @android:color/system_* absent from API 29."""
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 31 for q in folder.split("-")[1:])


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    return text


def prepare_library_res():
    """Returns the res folders and the packages whose R class library code reads."""
    folders, packages = [], []
    for name in aar_files():
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            names = aar.namelist()
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in names and aar.read("R.txt").strip():
                if package.replace(".", "/") not in COMMITTED_R:
                    packages.append(package)
            res_entries = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res_entries:
                continue
            out = os.path.join(WORK, "libres", name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            for entry in res_entries:
                folder = entry.split("/")[1]
                if too_new(folder):
                    continue
                data = aar.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    if folder.startswith("values"):
                        text = rewrite_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode("utf-8")
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
            folders.append(os.path.join(out, "res"))
    return folders, sorted(set(packages))


def run_aapt(folders, packages):
    gen = os.path.join(WORK, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(WORK, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src/main/res")]
    for folder in folders:
        cmd += ["-S", folder]
    cmd += ["-I", FRAMEWORK, "--min-sdk-version", "24", "--target-sdk-version", "34",
            "--extra-packages", ":".join(packages), "--output-text-symbols", WORK,
            "-J", gen, "-F", apk]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    r_files = [os.path.join(root, "R.java") for root, _, files in os.walk(gen) if "R.java" in files]
    swap_outputs(apk, r_files + [os.path.join(WORK, "R.txt")])
    shutil.rmtree(R_OUT, ignore_errors=True)
    for root, _, files in os.walk(gen):
        rel = os.path.relpath(root, gen)
        if "R.java" in files and rel not in COMMITTED_R:
            os.makedirs(os.path.join(R_OUT, rel), exist_ok=True)
            shutil.copy(os.path.join(root, "R.java"), os.path.join(R_OUT, rel, "R.java"))
    return apk


# aapt v1 insists on attr being type 1, while the committed R classes (aapt2's numbering) have attr
# at 4: aapt is given attr pins at type 1, then types 1 and 4 trade places in everything it wrote.
ATTR, SWAPPED = 0x01, 0x04


def other_type(type_id):
    return {ATTR: SWAPPED, SWAPPED: ATTR}.get(type_id, type_id)


def swap_id(value):
    if value >> 24 != 0x7F:
        return value
    return (value & 0xFF00FFFF) | other_type((value >> 16) & 0xFF) << 16


def u16(buf, pos):
    return struct.unpack_from("<H", buf, pos)[0]


def u32(buf, pos):
    return struct.unpack_from("<I", buf, pos)[0]


def swap_at(buf, pos):
    struct.pack_into("<I", buf, pos, swap_id(u32(buf, pos)))


def swap_value(buf, pos):
    """A Res_value at pos: references and attribute references (plain or dynamic)."""
    if buf[pos + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_at(buf, pos + 4)


def chunks(buf, start, end):
    while start < end:
        yield start, u16(buf, start), u16(buf, start + 2), u32(buf, start + 4)
        start += u32(buf, start + 4)


def swap_arsc(buf):
    for pkg, kind, header, size in chunks(buf, u16(buf, 2), len(buf)):
        if kind != 0x0200:
            continue
        pool = pkg + u32(buf, pkg + 268)  # the type name strings: trade the two names
        offsets = pool + u16(buf, pool + 2)
        a, b = offsets + 4 * (ATTR - 1), offsets + 4 * (SWAPPED - 1)
        first, second = u32(buf, a), u32(buf, b)
        struct.pack_into("<I", buf, a, second)
        struct.pack_into("<I", buf, b, first)
        for pos, kind, header, size in chunks(buf, pkg + header, pkg + size):
            if kind == 0x0202:
                buf[pos + 8] = other_type(buf[pos + 8])
            elif kind == 0x0201:
                buf[pos + 8] = other_type(buf[pos + 8])
                for i in range(u32(buf, pos + 12)):
                    offset = u32(buf, pos + header + 4 * i)
                    if offset == 0xFFFFFFFF:
                        continue
                    entry = pos + u32(buf, pos + 16) + offset
                    if u16(buf, entry + 2) & 0x0001:  # a bag: parent, then (name, value) pairs
                        swap_at(buf, entry + 8)
                        item = entry + u16(buf, entry)
                        for _ in range(u32(buf, entry + 12)):
                            swap_at(buf, item)
                            swap_value(buf, item + 4)
                            item += 12
                    else:
                        swap_value(buf, entry + u16(buf, entry))


def swap_xml(buf):
    for pos, kind, header, size in chunks(buf, u16(buf, 2), len(buf)):
        if kind == 0x0180:  # the resource ids of the attribute names
            for i in range((size - header) // 4):
                swap_at(buf, pos + header + 4 * i)
        elif kind == 0x0102:  # an element: each attribute's typed value
            ext = pos + header
            for i in range(u16(buf, ext + 12)):
                swap_value(buf, ext + u16(buf, ext + 8) + i * u16(buf, ext + 10) + 12)
        elif kind == 0x0104:
            swap_value(buf, pos + header + 4)


def swap_outputs(apk, r_files):
    with zipfile.ZipFile(apk) as old:
        items = [(info, bytearray(old.read(info))) for info in old.infolist()]
    for info, data in items:
        if info.filename == "resources.arsc":
            swap_arsc(data)
            info.compress_type = zipfile.ZIP_STORED
        elif data[:2] == b"\x03\x00" and info.filename.endswith(".xml"):
            swap_xml(data)
    with zipfile.ZipFile(apk, "w") as new:
        for info, data in items:
            new.writestr(info, bytes(data))
    digits = {"1": "4", "4": "1"}
    for path in r_files:
        text = open(path).read()
        text = re.sub(r"0x7f0([14])", lambda m: "0x7f0" + digits[m.group(1)], text)
        open(path, "w").write(text)


def write_test_config(apk):
    path = os.path.join(CLASSES, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        f.write("android_custom_package=com.cysarel.app\n")


def write_public(base):
    def committed(path):
        ids = {}
        for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", open(os.path.join(base, path)).read(), re.S):
            for name, value in re.findall(r"int (\w+)\s*=\s*(\d+);", block.group(2)):
                ids[(block.group(1), name)] = int(value)
        return ids

    ids = committed("src/main/java/com/cysarel/app/R.java")
    # recyclerview's own resources come from its AAR; its attrs are pinned at type 1 (see ATTR).
    library = {key: swap_id(value) if key[0] == "attr" else value
               for key, value in committed("src/main/java/androidx/recyclerview/R.java").items() if key[0] != "styleable"}
    ids.update(library)
    res = os.path.join(base, "src/main/res")
    defined = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for file in os.listdir(os.path.join(res, folder)):
            if file in ("public.xml", "ids.xml"):
                continue
            text = open(os.path.join(res, folder, file), "rb").read().decode("utf-8", "replace")
            if kind == "values":
                for tag, name in re.findall(r'<(color|string|style|dimen) name="([^"]+)"', text):
                    defined.add((tag, name.replace(".", "_")))
            else:
                defined.add((kind, file.split(".")[0]))
                defined.update(("id", name) for name in re.findall(r'"@\+id/(\w+)"', text))
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             "<!-- Generated from the committed R.java by: python3 build/android_res.py public -->", "<resources>"]
    for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
        if (kind, name) in defined or (kind, name) in library:
            real = name.replace("_", ".") if kind == "style" else name
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, real, value))
    lines.append("</resources>")
    with open(os.path.join(res, "values/public.xml"), "w") as f:
        f.write("\n".join(lines) + "\n")
    pinned = sorted(name for kind, name in defined if kind == "id" and ("id", name) in ids)
    with open(os.path.join(res, "values/ids.xml"), "w") as f:
        f.write("\n".join(lines[:3] + ['    <item type="id" name="%s" />' % n for n in pinned] + lines[-1:]) + "\n")


if __name__ == "__main__" and sys.argv[1] == "public":
    write_public(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
elif __name__ == "__main__":
    unpack_classes()
    folders, packages = prepare_library_res()
    write_test_config(run_aapt(folders, packages))
