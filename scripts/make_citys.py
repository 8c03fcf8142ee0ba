# Builds res/raw/citys, the SQLite city database read by city/CityUtils, from data.json of the npm
# package china-area-data (5.0.1; `cd /tmp && npm pack china-area-data && tar xzf china-area-data-*.tgz`):
#   python3 scripts/make_citys.py /tmp/package/data.json res/raw/citys
# Table REGION(id, name, parent_id), all text. Provinces have parent_id '1', the municipalities
# named 北京, 天津, 上海, 重庆; cities hang under provinces, districts under cities. A municipality
# gets one city row (110100 北京市) holding all its districts and counties, 香港/澳门 one (810100 香港)
# over their districts; the counties of 省直辖县级行政区划 hang as cities under their province.
import json, os, sqlite3, sys

data = json.load(open(sys.argv[1], encoding='utf-8'))
rows = []
for pid, pname in data['86'].items():
	municipality = pid[:2] in ('11', '12', '31', '50')
	rows.append((pid, pname[:-1] if municipality else pname, '1'))
	children = data.get(pid, {})
	if municipality or pid[:2] in ('81', '82'):
		cid = pid[:2] + '0100'
		rows.append((cid, pname if municipality else pname[:2], pid))
		if municipality:  # 市辖区 and 县 (重庆) hold the districts
			children = {k: v for c in children for k, v in data.get(c, {}).items()}
		rows.extend((did, dname, cid) for did, dname in children.items())
		continue
	for cid, cname in children.items():
		if cname.endswith('直辖县级行政区划'):
			rows.extend((xid, xname, pid) for xid, xname in data.get(cid, {}).items())
			continue
		rows.append((cid, cname, pid))
		# a district's code starts with its city's (the package's 台中市 repeats 基隆市's codes: left out)
		rows.extend((did, dname, cid) for did, dname in data.get(cid, {}).items()
				if dname != '市辖区' and did.startswith(cid[:4]))

if os.path.exists(sys.argv[2]):
	os.remove(sys.argv[2])
db = sqlite3.connect(sys.argv[2])
db.execute('CREATE TABLE REGION (id TEXT PRIMARY KEY, name TEXT, parent_id TEXT)')
db.executemany('INSERT INTO REGION VALUES (?, ?, ?)', rows)
db.commit()
db.close()
