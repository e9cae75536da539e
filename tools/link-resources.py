#!/usr/bin/env python3
"""Links the app's resources with those of the AndroidX AARs into target/app.apk for Robolectric.

Called by the pom in generate-sources, after the AARs are copied to target/aars. It unpacks each
AAR's classes into target/classes, runs Debian's aapt v1 against framework-res.apk, writes the
libraries' R classes to target/generated-sources/r (the committed R.java stays the app's R) and
points Robolectric at the apk through com/android/tools/test_config.properties.

aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr, but R.java has anim there. So
aapt gets a public.xml with anim moved to the free type SWAP, and the swap of types 0x01 and SWAP
is undone in everything aapt writes: resources.arsc, the compiled XML files and the R classes.
"""
import os
import re
import shutil
import struct
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
MAIN = os.path.join(ROOT, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SWAP = 0x02


def swap_id(res_id):
    if res_id >> 24 == 0x7f and (res_id >> 16) & 0xff in (0x01, SWAP):
        return (res_id & 0xff00ffff) | (((res_id >> 16) & 0xff) ^ 0x01 ^ SWAP) << 16
    return res_id


def swap_text(text):
    return re.sub(r'0x7f[0-9a-f]{6}', lambda m: '0x%08x' % swap_id(int(m.group(0), 16)), text)


def swap_u32(buf, at):
    struct.pack_into('<I', buf, at, swap_id(struct.unpack_from('<I', buf, at)[0]))


def swap_value(buf, at):
    """A Res_value: size, res0, dataType, data. Swaps references and attributes."""
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_u32(buf, at + 4)


def chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from('<HHI', buf, start)
        yield kind, header, start
        start += size


def fix_arsc(buf):
    _, table_header, table_size = struct.unpack_from('<HHI', buf, 0)
    for kind, _, pkg in chunks(buf, table_header, table_size):
        if kind != 0x0200:
            continue
        pkg_header, pkg_size = struct.unpack_from('<HI', buf, pkg + 2)
        type_strings = pkg + struct.unpack_from('<I', buf, pkg + 268)[0]
        offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
        a, b = offsets, offsets + 4 * (SWAP - 1)
        buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
        for kind, header, at in chunks(buf, pkg + pkg_header, pkg + pkg_size):
            if kind not in (0x0201, 0x0202):
                continue
            if buf[at + 8] in (0x01, SWAP):
                buf[at + 8] ^= 0x01 ^ SWAP
            if kind == 0x0202:
                continue
            count, entries = struct.unpack_from('<II', buf, at + 12)
            for i in range(count):
                offset = struct.unpack_from('<I', buf, at + header + 4 * i)[0]
                if offset == 0xffffffff:
                    continue
                entry = at + entries + offset
                size, flags = struct.unpack_from('<HH', buf, entry)
                if not flags & 0x0001:
                    swap_value(buf, entry + size)
                    continue
                swap_u32(buf, entry + 8)
                for m in range(struct.unpack_from('<I', buf, entry + 12)[0]):
                    swap_u32(buf, entry + size + 12 * m)
                    swap_value(buf, entry + size + 12 * m + 4)


def fix_xml(buf):
    _, xml_header, xml_size = struct.unpack_from('<HHI', buf, 0)
    for kind, header, at in chunks(buf, xml_header, xml_size):
        size = struct.unpack_from('<I', buf, at + 4)[0]
        if kind == 0x0180:
            for i in range(at + header, at + size, 4):
                swap_u32(buf, i)
        elif kind == 0x0102:
            start, attr_size, count = struct.unpack_from('<HHH', buf, at + header + 8)
            for i in range(count):
                swap_value(buf, at + header + start + attr_size * i + 12)
        elif kind == 0x0104:
            swap_value(buf, at + header + 4)


def unpack_aars():
    """Returns (res folder, package) of each AAR, its classes unpacked into target/classes."""
    libraries = []
    aars = os.path.join(TARGET, 'aars')
    for name in sorted(os.listdir(aars)):
        out = os.path.join(TARGET, 'aar', name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            aar.extractall(out)
        with zipfile.ZipFile(os.path.join(out, 'classes.jar')) as jar:
            jar.extractall(os.path.join(TARGET, 'classes'),
                           [n for n in jar.namelist() if not n.startswith('META-INF')])
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        if not os.path.isdir(res):
            continue
        for folder, _, files in os.walk(res):
            for f in files:
                if os.path.basename(folder).startswith('values'):
                    path = os.path.join(folder, f)
                    text = open(path, encoding='utf-8').read()
                    open(path, 'w', encoding='utf-8').write(
                        re.sub(r'<id name=', '<item type="id" name=', text))
        libraries.append((res, package))
    return libraries


def main():
    libraries = unpack_aars()
    app_res = os.path.join(TARGET, 'res-app')
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(MAIN, 'res'), app_res)
    public = os.path.join(app_res, 'values', 'public.xml')
    text = open(public, encoding='utf-8').read()
    open(public, 'w', encoding='utf-8').write(swap_text(text))

    gen = os.path.join(TARGET, 'r-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'app.apk')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-I', FRAMEWORK,
               '-M', os.path.join(MAIN, 'AndroidManifest.xml'), '-S', app_res,
               '-A', os.path.join(MAIN, 'assets'), '-J', gen, '-F', apk,
               '--extra-packages', ':'.join(p for _, p in libraries)]
    for res, _ in libraries:
        command += ['-S', res]
    subprocess.run(command, check=True)

    fixed = apk + '.tmp'
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(fixed, 'w') as dst:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == 'resources.arsc':
                fix_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                fix_xml(data)
            dst.writestr(info, bytes(data))
    os.replace(fixed, apk)

    r_out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    for _, package in libraries:
        path = os.path.join(*package.split('.'), 'R.java')
        text = open(os.path.join(gen, path), encoding='utf-8').read()
        os.makedirs(os.path.dirname(os.path.join(r_out, path)), exist_ok=True)
        open(os.path.join(r_out, path), 'w', encoding='utf-8').write(swap_text(text))

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(MAIN, 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=com.telteza.tetradominox\n')


if __name__ == '__main__':
    main()
