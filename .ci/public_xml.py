#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that src/main/res defines to the id
its field holds in the tracked R classes, so that aapt's ids agree with the compiled R; and
values/ids.xml, which declares the ids that layouts only create with @+id/ (aapt pins only a
declared resource).
Run from the project's root after adding a resource: python3 .ci/public_xml.py
"""
import os, re, sys

RES = 'src/main/res'
R_FILES = ['src/main/java/com/calvivio/dangzheng/fjxianyou/R.java',
           'src/main/java/com/calvivio/dz/R.java',
           'src/main/java/com/calbedor/widget/R.java',
           'src/main/java/com/calbedor/component/R.java',
           'src/main/java/com/calbedor/commonframework/R.java']
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'bool': 'bool', 'integer': 'integer', 'string-array': 'array', 'integer-array': 'array',
              'array': 'array', 'drawable': 'drawable', 'enum': 'id', 'flag': 'id'}


def r_ids():
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'static final int (\w+) = (0x7f[0-9a-fA-F]{6}|\d{10});', line)
            if m and kind != 'styleable':
                ids.setdefault((kind, m.group(1)), '0x%08x' % int(m.group(2), 0))
    return ids


def defined():
    found, declared_ids, layout_ids = set(), set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            text = open(path, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
            if kind == 'values':
                if name in ('public.xml', 'ids.xml'):
                    continue
                for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?)/?>', text):
                    m = re.search(r'\bname="([^"]+)"', attrs)
                    if not m or tag == 'declare-styleable' or m.group(1).startswith('android:'):
                        continue
                    if tag == 'item':
                        t = re.search(r'\btype="(\w+)"', attrs)
                        if t:
                            found.add((t.group(1), m.group(1)))
                            if t.group(1) == 'id':
                                declared_ids.add(m.group(1))
                    elif tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], m.group(1).replace('.', '_') if tag != 'style' else m.group(1)))
            else:
                found.add((kind, name.split('.')[0]))
            for idname in re.findall(r'@\+id/(\w+)', text):
                found.add(('id', idname))
                layout_ids.add(idname)
    return found, sorted(layout_ids - declared_ids)


def main():
    ids = r_ids()
    found, undeclared = defined()
    with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by .ci/public_xml.py -->\n<resources>\n')
        f.write(''.join('    <item type="id" name="%s" />\n' % n for n in undeclared) + '</resources>\n')
    rows, missing = [], []
    for kind, name in sorted(found):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            rows.append('    <public type="%s" name="%s" id="%s" />' % (kind, name, ids[key]))
        else:
            missing.append('%s/%s' % key)
    with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by .ci/public_xml.py -->\n<resources>\n')
        f.write('\n'.join(rows) + '\n</resources>\n')
    if missing:
        print('defined in res but in no R class (add a field to R): ' + ', '.join(missing))
        return 1
    return 0


if __name__ == '__main__':
    sys.exit(main())
