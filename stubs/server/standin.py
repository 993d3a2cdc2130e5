#!/usr/bin/env python3
# Stand-in for the servers the app calls, which can't be reached here: the subscription/content
# service behind ApiUrls (/WebService/...), its web-service mail (/WebService/mail/...), register /
# password reset (/mw/reqsvr, /mw/passwdsvr) with their captcha (/getimage), the address-book
# services (/addrsvr/..., the contact card server at "/"), the calendar API (/calendar/s,
# /mw2/calendar/s, /Login/CalendarLogin.ashx, /GetUserAddrJsonData), the automail key server
# (/automail/...) and the mail session server (/webmail, /mail/service/user); and, on a second port,
# the push server of the app's own socket push client (cn.evledex.push.v2), publishing through
# POST /push/publish.
# It answers by path whatever host a request names, as a plain server or as an HTTP proxy (absolute
# URLs, CONNECT tunnels answered over TLS with the certificate in run/). Content comes from data/;
# what requests change (accounts, sessions, subscriptions, mail, contacts, events, ...) is kept in
# run/state.json. Python 3 standard library only; openssl (and keytool) for the key material.
import base64, hashlib, io, json, os, random, re, socketserver, ssl, struct, subprocess, threading, time, zipfile, zlib
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
RUN = os.environ.get('STANDIN_RUN', os.path.join(HERE, 'run'))
PORT = int(os.environ.get('STANDIN_PORT', '18080'))
PUSH_PORT = int(os.environ.get('STANDIN_PUSH_PORT', '18081'))
LOCK = threading.RLock()


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


CONTENT = load('content.json')
COLUMNS = {c['id']: c for c in CONTENT['columns']}
ARTICLES = {a['id']: a for a in CONTENT['articles']}
JOURNALS = {j['id']: j for c in CONTENT['columns'] for j in c.get('journals', [])}


def log(msg):
    line = time.strftime('%H:%M:%S ') + msg
    print(line, flush=True)


# ---------------------------------------------------------------- state

def fresh_state():
    seed = load('seed.json')
    return {'accounts': seed['accounts'], 'contacts': seed['contacts'], 'groups': seed['groups'], 'mailbox': seed['mailbox'],
            'sessions': {}, 'subs': {}, 'sub_history': {}, 'orders': {}, 'logs': [], 'composes': {},
            'steps': {}, 'calendar': {}, 'devices': {}, 'automail': {}, 'seq': 1000}


def load_state():
    path = os.path.join(RUN, 'state.json')
    if os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            return json.load(f)
    return fresh_state()


STATE = None


def save():
    tmp = os.path.join(RUN, 'state.json.tmp')
    with open(tmp, 'w', encoding='utf-8') as f:
        json.dump(STATE, f, ensure_ascii=False, indent=1)
    os.replace(tmp, os.path.join(RUN, 'state.json'))


def next_id():
    STATE['seq'] += 1
    return STATE['seq']


def token(n=16):
    return ''.join(random.choice('0123456789abcdef') for _ in range(n))


def now(fmt='%Y-%m-%d %H:%M:%S'):
    return time.strftime(fmt)


def plain_number(num):
    num = (num or '').strip()
    if num.endswith('@139.com'):
        num = num[:-8]
    return num[2:] if num.startswith('86') and len(num) == 13 else num


def session_account(sid):
    s = STATE['sessions'].get(sid or '')
    return s['number'] if s else None


def new_session(number):
    sid, rmkey = token(32), token(24)
    STATE['sessions'][sid] = {'number': number, 'rmkey': rmkey, 'time': now()}
    return sid, rmkey


# ---------------------------------------------------------------- images (PNG, grey scale)

FONT = {'0': '01110100011001110101110011000101110', '1': '00100011000010000100001000010001110',
        '2': '01110100010000100010001000100011111', '3': '11110000010000101110000010000111110',
        '4': '00010001100101010010111110001000010', '5': '11111100001111000001000011000101110',
        '6': '00110010001000011110100011000101110', '7': '11111000010001000100010000100001000',
        '8': '01110100011000101110100011000101110', '9': '01110100011000101111000010001001100'}


def png(width, height, pixel):
    rows = b''.join(b'\0' + bytes(pixel(x, y) for x in range(width)) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 0, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def captcha_png(code):
    scale, rnd = 4, random.Random(code)
    noise = {(rnd.randrange(100), rnd.randrange(40)) for _ in range(300)}
    offsets = [rnd.randrange(2, 8) for _ in code]

    def pixel(x, y):
        i, cx = divmod(x - 6, 24)
        if 0 <= i < len(code) and cx < 5 * scale:
            cy = y - offsets[i]
            if 0 <= cy < 7 * scale and FONT[code[i]][(cy // scale) * 5 + cx // scale] == '1':
                return 30
        return 150 if (x, y) in noise else 235
    return png(100, 40, pixel)


# ---------------------------------------------------------------- request helpers

def jbody(raw):
    """JSON body; also the single-quoted form some requests send."""
    text = raw.decode('utf-8', 'replace').strip()
    if not text:
        return {}
    try:
        return json.loads(text)
    except ValueError:
        try:
            return json.loads(text.replace("'", '"'))
        except ValueError:
            return {}


def xobj(elem):
    """<object><string name=..>v</string><int ..>..</int><array name=..>..</array></object> as a dict."""
    def value(e):
        if e.tag == 'object':
            return {c.get('name'): value(c) for c in e}
        if e.tag == 'array':
            return [value(c) for c in e]
        if e.tag == 'int':
            try:
                return int((e.text or '0').strip() or 0)
            except ValueError:
                return 0
        return e.text or ''
    return value(elem)


def xbody(raw):
    try:
        root = ET.fromstring(raw.decode('utf-8', 'replace').strip() or '<object/>')
    except ET.ParseError:
        return {}
    if root.tag == 'object':
        return xobj(root)
    return {c.tag: (c.text or '') for c in root}


def ids(text, sep=r'[|,;]'):
    out = []
    for part in re.split(sep, str(text or '')):
        part = part.strip()
        if part.lstrip('-').isdigit():
            out.append(int(part))
    return out


# ---------------------------------------------------------------- subscription / content service

def column_record(c):
    subscribers = sum(1 for subs in STATE['subs'].values() if str(c['id']) in subs)
    return {'ColumnID': c['id'], 'NAME': c['name'], 'ServiceLogo': img(c.get('logo', '')),
            'CategoryID': str(c['category']), 'IsPictureContent': c.get('picture', 0),
            'LogoURL': img(c.get('logo', '')), 'HotImgUrl': img(c.get('hot', '')), 'ColumnURL': c.get('url', ''),
            'SubscribeUserCount': subscribers, 'Description': c.get('description', ''),
            'CreateDate': c.get('created', ''), 'ModifyDate': c.get('modified', ''),
            'IsRecommended': c.get('recommended', 0), 'Rank': c.get('rank', 0),
            'ExtendedAttributes': c.get('kind', ''), 'FeeModel': c.get('fee', 0), 'Charge': c.get('charge', ''),
            'Pinyin': c.get('pinyin', ''), 'ColumnCat': '2' if c.get('kind') == 'service' else '0',
            'Paycode': c.get('paycode', ''), 'MenuCount': len(c.get('menus', []))}


CTX = threading.local()


def base():
    """scheme://host as the client named this server in the current request."""
    return CTX.base


def img(name):
    return (base() + '/WebService/img/' + name) if name and '://' not in name else name


def app_package():
    """The update package: data/download/<file> when there, else a small archive made for the version."""
    v = CONTENT['app']
    path = os.path.join(DATA, 'download', v['file'])
    if os.path.isfile(path):
        with open(path, 'rb') as f:
            return f.read()
    out = io.BytesIO()
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_STORED) as z:
        z.writestr('version.txt', '%s (%d)\n' % (v['versionName'], v['versionCode']))
        z.writestr('assets/filler.bin', random.Random(v['versionCode']).randbytes(200 * 1024))
    return out.getvalue()


def article_info(a):
    return {'SerialID': a['id'], 'ColumnID': a['column'], 'Title': a['title'], 'Thumbnail': img(a.get('thumb', '')),
            'Summary': a.get('summary', ''), 'ComeFrom': a.get('from', ''), 'SourceLink': a.get('link', ''),
            'InfoDate': a.get('date', ''), 'CreateDate': a.get('date', ''), 'JournalSID': a.get('journal', 0),
            'MultiType': a.get('media_type', ''), 'MultiLink': img(a.get('media', '')), 'Content': a.get('text', '')}


def page(items, cursor, count, old):
    """Newest first; cursor 0 gives the newest, else the items older than the cursor id."""
    items = sorted(items, key=lambda a: a['id'], reverse=True)
    if cursor:
        items = [a for a in items if a['id'] < cursor]
    items = [a for a in items if a['id'] not in old]
    return items[:count or 20]


def column_articles(cid):
    return [a for a in CONTENT['articles'] if a['column'] == cid]


def content_items(a):
    items = []
    for part in a.get('parts', [{'txt': a.get('text', '')}]):
        if 'txt' in part:
            items.append({'ItemContentType': 'txt',
                          'ItemContent': base64.b64encode(part['txt'].encode('utf-8')).decode()})
        else:
            items.append({'ItemContentType': 'img', 'ItemContent': img(part['img'])})
    return items


def sealed(secret):
    # The app seals the password with its own embedded RSA key, whose private half the stand-in
    # doesn't have: such a password (128 bytes once decoded) can't be checked.
    try:
        return len(base64.b64decode(secret or '')) == 128
    except ValueError:
        return False


def subs_of(number):
    return STATE['subs'].setdefault(number, {})


def api(name, b, account):
    """The subscription service; name is the path after /WebService/."""
    ok = {'ReturnCode': '0'}
    if name == 'user/login.do':
        number = plain_number(b.get('LoginName'))
        acc = STATE['accounts'].get(number)
        secret = b.get('Password', '')
        if acc is None:
            return {'ReturnCode': '101', 'Summary': '帐号不存在'}
        known = [acc['password']] + [s['rmkey'] for s in STATE['sessions'].values() if s['number'] == number]
        if secret not in known and not sealed(secret):
            return {'ReturnCode': '102', 'Summary': '密码错误'}
        if secret not in known:
            log('login %s: password sealed with the app key, account accepted by name' % number)
        sid, rmkey = new_session(number)
        save()
        return dict(ok, UserNumber='86' + number, Sid=sid, Rmkey=rmkey, PartID='1', Uin=str(acc['uin']), CMCC=1)
    if name in ('app/checkUpdate.do', 'subscribe/subscribe.do'):
        v = CONTENT['app']
        # an update is offered to a client older than the version in data/content.json
        newer = int(b.get('avc') or 0) < v['versionCode']
        return {'ReturnCode': 0, 'url': base() + '/WebService/download/' + v['file'] if newer else '', 'lv': v['versionName'],
                'fp': v['force'] if newer else 0, 'fixLog': v['fixLog'] if newer else '',
                'fileSize': '%dKB' % (len(app_package()) // 1024) if newer else v['fileSize']}
    if name == 'subscribe/guide.do':
        g = CONTENT['guide']
        return dict(ok, GuideV=g['version'], Imgs=[{'path': img(p)} for p in g['images']])
    if name == 'column/categoryList.do':
        wanted = ids(b.get('CategoryIDArry'))
        return {'ReturnCode': 0, 'List': [
            {'CategoryID': str(c['id']), 'CategoryName': c['name'], 'CategoryModifyTime': c['modified'],
             'CategoryLogo': img(c['logo']), 'CategorySummary': c['summary'], 'CategoryType': c['type']}
            for c in CONTENT['categories'] if not wanted or c['id'] in wanted]}
    if name == 'column/ids.do':
        kind = b.get('ColumnIDType', 'AA')
        cols = [c for c in CONTENT['columns'] if (c.get('kind') == 'magazine') == (kind in ('AM', 'UM'))]
        return dict(ok, ColumnIDArrayAll='|'.join(str(c['id']) for c in cols if not c.get('withdrawn')),
                    ColumnIDArrayUnderCarriage='|'.join(str(c['id']) for c in cols if c.get('withdrawn')))
    if name == 'column/operation.do':
        wanted, magazine = ids(b.get('ColumnIdArray')), b.get('OperationType') == '1'
        cols = [c for c in CONTENT['columns'] if c['id'] in wanted] if wanted else \
            [c for c in CONTENT['columns'] if (c.get('kind') == 'magazine') == magazine
             and str(b.get('CategoryId') or c['category']) == str(c['category'])]
        return {'ReturnCode': 0, 'ColumnList': [column_record(c) for c in cols if not c.get('withdrawn')]}
    if name == 'message/query.do':
        key, cat, wanted = (b.get('SearchKey') or '').lower(), str(b.get('CategoryId') or ''), ids(b.get('ColumnIdArray'))
        cols = [c for c in CONTENT['columns'] if c.get('kind') == 'service' and not c.get('withdrawn')
                and (not wanted or c['id'] in wanted) and (cat in ('', '2000000000') or cat == str(c['category']))
                and (not key or key in c['name'].lower() or key in c.get('pinyin', '').lower())]
        return {'ReturnCode': 0, 'ColumnList': [column_record(c) for c in cols]}
    if name == 'column/checkUpdate.do':
        qt = str(b.get('QueryType', '0'))
        if qt in ('0', '5'):
            out = []
            for item in b.get('ColumnList', []):
                cid = int(item.get('ColumnID', 0))
                newest = max([a['id'] for a in column_articles(cid)] +
                             [j['id'] for j in COLUMNS.get(cid, {}).get('journals', [])] + [0])
                out.append({'ColumnID': str(cid), 'NeedUpdate': 1 if newest > int(item.get('LastItemID', 0)) else 0})
            return dict(ok, ColumnList=out)
        since = str(b.get('LastUpdateTime') or '0')
        if qt == '1':
            out = [{'ColumnID': str(c['id'])} for c in CONTENT['columns'] if c.get('modified', '') > since]
        else:
            out = [{'CategoryID': str(c['id'])} for c in CONTENT['categories'] if c['modified'] > since]
        return dict(ok, ColumnList=out, LastUpdateTime=now('%Y-%m-%d %H:%M:%S'))
    if name in ('column/itemList.do', 'magazine/itemList.do'):
        if 'MagazineId' in b:
            mid = int(b.get('MagazineId') or 0)
            arts = [a for a in CONTENT['articles'] if a.get('journal') == mid or
                    (mid in COLUMNS and a['column'] == mid)]
            items = page(arts, int(b.get('ArticleId') or 0), int(b.get('Increment') or 0), ids(b.get('ItemOldIdList')))
            total = len(arts)
        else:
            arts = column_articles(int(b.get('ColumnID') or 0))
            items = page(arts, int(b.get('SerialID') or 0), int(b.get('ItemCount') or 0), ids(b.get('ItemOldIdList')))
            total = len(arts)
        return dict(ok, SerialID=total, ItemInfos=[article_info(a) for a in items])
    if name in ('column/itemContent.do', 'user/serialId.do'):
        a = ARTICLES.get(int(b.get('SerialID') or 0))
        if a is None:
            return {'ReturnCode': '201', 'Summary': '文章不存在'}
        if COLUMNS[a['column']].get('fee') and str(a['column']) not in STATE['subs'].get(account, {}):
            return {'ReturnCode': '302', 'Summary': '付费内容，订阅后可读'}
        return dict(ok, SerialID=a['id'], Suffix='', ContentItems=content_items(a))
    if name == 'magazine/img.do':
        c = COLUMNS.get(int(b.get('ColumnID') or 0), {})
        js = [dict(j, column=c['id']) for j in c.get('journals', [])]
        return dict(ok, Jlist=[{'JournalSID': j['id'], 'ColumnID': j['column'], 'Title': j['title'],
                                'JournalLogo': img(j.get('logo', '')), 'PublishTime': j['date'],
                                'ReadModel': j.get('read_model', 0)}
                               for j in page(js, int(b.get('PeriodicalCurrentId') or 0),
                                             int(b.get('PeriodicalCount') or 0), ids(b.get('PeriodicalOldIdList')))])
    if name in ('magazine/html.do', 'magazine/pic.do'):
        j = JOURNALS.get(int(b.get('JournalId') or 0))
        if j is None:
            return {'ReturnCode': 201, 'Summary': '期刊不存在'}
        return {'ReturnCode': 0, 'html': j.get('html', ''), 'Imgs': [{'path': img(p)} for p in j.get('images', [])]}
    if name == 'magazine/itemAction.do':
        j = JOURNALS.get(int(b.get('MagazineId') or 0), {})
        after = int(b.get('MagazineItemId') or 0)
        return dict(ok, MagazineItems=[
            {'MItemID': i['id'], 'MItemTitle': i['title'], 'MItemNum': i.get('num', ''), 'MItemSize': i.get('size', ''),
             'MItemCharge': i.get('charge', 0), 'MItemDesc': i.get('desc', ''), 'MItemPT': i.get('page_type', '0'),
             'MItemIconURL': img(i.get('icon', ''))} for i in j.get('items', []) if i['id'] > after])
    if name == 'biz/menuList.do':
        c = COLUMNS.get(int(b.get('ColumnId') or 0), {})
        return dict(ok, MenueList=[dict(m, columnId=c['id'], wapUrl=img(m['wapUrl'])) for m in c.get('menus', [])])
    if name == 'biz/itemList.do':
        arts = column_articles(int(b.get('ColumnID') or 0))
        items = page(arts, int(b.get('ItemCurrentId') or 0), int(b.get('ItemCount') or 0), ids(b.get('ItemOldIdList')))
        # a service account's message group (JournalSID, the client's periodical_id and cursor) is the article id
        return dict(ok, ItemList=[dict(article_info(a), JournalSID=a.get('journal') or a['id']) for a in items])
    if name == 'biz/menuContent.do':
        cid, rid = int(b.get('ColumnId') or 0), int(b.get('ResourceId') or 0)
        return dict(ok, MenuContent=[article_info(a) for a in column_articles(cid) if a.get('resource') == rid])
    if name == 'postcard/deviceParams.do':
        def urls(o):
            if isinstance(o, list):
                return [urls(v) for v in o]
            if isinstance(o, dict):
                return {k: img(v) if k in ('pic', 'preview', 'background', 'frame') else urls(v) for k, v in o.items()}
            return o
        return dict(ok, returnCode=0, categorys=urls(CONTENT['postcards']))
    if name == 'user/version.do':
        cols = [c for c in CONTENT['columns'] if c.get('recommended') and not c.get('withdrawn')]
        return dict(ok, Size=len(cols), CA=[{'CID': c['id'], 'CN': c['name'], 'CIU': img(c.get('logo', '')),
                                             'CD': c.get('description', ''), 'CT': c.get('created', ''),
                                             'ColumnCat': 2 if c.get('kind') == 'service' else 0} for c in cols])
    if name == 'log/record.do':
        STATE['logs'].append({'time': now(), 'account': account, 'body': b})
        save()
        return ok
    if account is None:
        return {'ReturnCode': '106', 'Summary': '会话已失效'}
    subs = subs_of(account)
    if name == 'subscribe/update.do':
        results = []
        for item in b.get('ColumnArry', []):
            cid = int(item.get('ColumnId', 0))
            c = COLUMNS.get(cid)
            if c is None or c.get('withdrawn'):
                results.append({'ColumnId': cid, 'Code': 1})
            elif c.get('fee'):
                order = 'T' + token(12)
                STATE['orders'][order] = {'account': account, 'column': cid, 'charge': c.get('charge', ''),
                                          'status': 'unpaid', 'time': now()}
                results.append({'ColumnId': cid, 'Code': 0,
                                'WabpTransUrl': base() + '/WebService/pay/page.do?TransactionId=' + order})
            else:
                subs[str(cid)] = {'order': item.get('ColumnOrder', 0), 'date': now('%Y-%m-%d %H:%M')}
                STATE['sub_history'].setdefault(account, [])
                if cid not in STATE['sub_history'][account]:
                    STATE['sub_history'][account].append(cid)
                results.append({'ColumnId': cid, 'Code': 0})
        save()
        return dict(ok, ResultList=results)
    if name == 'subscribe/disSubscribe.do':
        results = []
        for cid in ids(b.get('ColumnIdArry')):
            results.append({'ColumnId': cid, 'Code': 0 if subs.pop(str(cid), None) else 1})
        save()
        return dict(ok, ResultList=results)
    if name == 'subscribe/relationCheck.do':
        only = b.get('ColumnId')
        return dict(ok, ColumnList=[{'ColumnID': int(cid), 'CategorySortID': s['order'], 'SubscribeDate': s['date']}
                                    for cid, s in subs.items() if only in (None, '') or str(only) == cid])
    if name == 'subscribe/status.do':
        history = STATE['sub_history'].get(account, [])
        return dict(ok, Result=[{'CId': cid, 'HaveSubRecord': 1 if cid in history else 0} for cid in ids(b.get('CIdList'))])
    if name == 'pay/transactionStatus.do':
        order = STATE['orders'].get(b.get('TransactionId', ''))
        if order is None or order['account'] != account:
            return {'ReturnCode': '301', 'Summary': '订单不存在'}
        return dict(ok, TransactionId=b['TransactionId'], Status=order['status'], Paid=False)
    if name == 'user/info.do':
        box = STATE['mailbox'].get(account, [])
        return {'ReturnCode': 0, 'content': [{'mid': m['mid'], 'to': m['to'], 'subject': m['subject'],
                                              'summary': re.sub('<[^>]+>', '', m['content'])[:60], 'sendDate': m['date']}
                                             for m in box if m.get('folder') == 'bill']}
    if name == 'message/detail.do':
        m = find_mail(account, b.get('mid'))
        return {'ReturnCode': 0, 'content': m['content']} if m else {'ReturnCode': 201, 'Summary': '邮件不存在'}
    if name == 'column/query.do':
        deliver(account, [r for r in str(b.get('Recipients', '')).split(';') if r], '',
                b.get('Subject', ''), b.get('ShareContent', ''), [])
        save()
        return ok
    if name.startswith('mail/'):
        return mail_api(name[5:], b, account)
    return None


# ---------------------------------------------------------------- web-service mail

def find_mail(account, mid):
    return next((m for m in STATE['mailbox'].get(account, []) if m['mid'] == mid), None)


def deliver(sender, to, cc, subject, content, attachments):
    stamp = int(time.time() * 1000)
    mail = {'from': sender + '@139.com', 'to': ';'.join(to), 'cc': cc, 'subject': subject, 'content': content,
            'date': stamp, 'attachments': attachments}
    STATE['mailbox'].setdefault(sender, []).append(dict(mail, mid=token(20), folder='sent'))
    for addr in to + [a for a in cc.split(';') if a]:
        number = plain_number(addr.strip())
        if number in STATE['accounts']:
            STATE['mailbox'].setdefault(number, []).append(dict(mail, mid=token(20), folder='inbox'))
        else:
            log('mail for %s (no local mailbox) dropped: %s' % (addr, subject))


def mail_api(name, b, account):
    if name == 'getComposeId.do':
        cid = token(16)
        STATE['composes'][cid] = {'account': account, 'type': b.get('ComposeType'), 'mid': b.get('mid'), 'files': {}}
        save()
        return {'ReturnCode': 0, 'ComposeId': cid}
    if name == 'deleteTasks.do':
        files = STATE['composes'].get(b.get('ComposeId', ''), {}).get('files', {})
        for fid in str(b.get('AttachmentIDsArray', '')).split(','):
            files.pop(fid.strip(), None)
        save()
        return {'ReturnCode': 0}
    if name == 'compose.do':
        comp = STATE['composes'].pop(b.get('ComposeId', ''), None)
        if comp is None or comp['account'] != account:
            return {'ReturnCode': 2, 'Summary': 'ComposeId 无效'}
        attachments = list(comp['files'].values())
        if comp.get('mid') and int(b.get('ActionType') or 1) == 4:
            original = find_mail(account, comp['mid'])
            attachments += original.get('attachments', []) if original else []
        deliver(account, [a for a in re.split('[;,]', b.get('To', '')) if a.strip()], b.get('Cc', ''),
                b.get('Subject', ''), b.get('Content', ''), attachments)
        save()
        return {'ReturnCode': 0}
    if name == 'readMail.do':
        m = find_mail(account, b.get('mid'))
        if m is None:
            return {'ReturnCode': '201', 'Summary': '邮件不存在'}
        return {'ReturnCode': '0', 'Mail': {'From': m['from'], 'SendDate': m['date'], 'To': m['to'], 'Cc': m['cc'],
                                            'Content': m['content'], 'Attachments': m.get('attachments', [])}}
    return None


def attach_upload(compose_id, raw, ctype, account):
    comp = STATE['composes'].get(compose_id)
    if comp is None or comp['account'] != account:
        return {'ReturnCode': 2, 'RetuenCode': 2}
    boundary = ctype.split('boundary=')[-1].encode()
    part = raw.split(b'--' + boundary)[1] if b'--' + boundary in raw else raw
    head, _, data = part.partition(b'\r\n\r\n')
    data = data.rsplit(b'\r\n', 1)[0] if data.endswith(b'\r\n') else data
    fname = re.search(rb'filename="([^"]*)"', head)
    fid = token(12)
    os.makedirs(os.path.join(RUN, 'files'), exist_ok=True)
    with open(os.path.join(RUN, 'files', fid), 'wb') as f:
        f.write(data)
    comp['files'][fid] = {'type': 'file', 'fileName': fname.group(1).decode('utf-8', 'replace') if fname else fid,
                          'encoding': 0, 'fileSize': len(data), 'fileOffSet': 0, 'fileId': fid}
    save()
    return {'ReturnCode': 0, 'RetuenCode': 0, 'FileId': fid}


# ---------------------------------------------------------------- register / password reset / captcha

CAPTCHAS = {}  # captcha id (the image's cookie) -> code


def step_for(stk):
    return STATE['steps'].get(stk or '')


def send_sms(step):
    step['sms'] = '%06d' % random.randrange(1000000)
    log('SMS to %s: verification code %s' % (step['number'], step['sms']))


def mw(service, func, b):
    fail = lambda code, summary: {'code': code, 'summary': summary}
    qs_func = func.split(':')[-1]
    if qs_func in ('defaultInit', 'getPwdDefaultInit'):
        stk = token(24)
        STATE['steps'][stk] = {'service': service, 'captcha': None, 'number': None, 'sms': None, 'done': False}
        save()
        return {'code': 'S_OK', 'var': {'stk': stk, 'imageUrl': base() + '/getimage?clientid=1'}}, stk
    step = step_for(b.get('_stk'))
    if step is None or step['service'] != service:
        return fail('FA_INVALID_STK', '会话已过期，请重新开始'), None
    number = plain_number(b.get('userNumber') or step['number'] or '')
    if qs_func in ('sendValidMsg', 'validNum'):
        if not step['captcha'] or step['captcha'] != (b.get('rndCode') or '').strip():
            step['captcha'] = None
            save()
            return fail('FA_CAPTCHA', '图片验证码错误'), None
        step['captcha'] = None
        if not re.fullmatch(r'1\d{10}', number):
            return fail('FA_NUMBER', '手机号码格式不正确'), None
        exists = number in STATE['accounts']
        if service == 'reg' and exists:
            return fail('FA_EXISTS', '该号码已注册'), None
        if service == 'passwd' and not exists:
            return fail('FA_NO_ACCOUNT', '该号码未注册'), None
        step['number'] = number
        send_sms(step)
    elif qs_func == 'sendAgainValidMsg':
        if not step['number']:
            return fail('FA_NO_NUMBER', '请先获取验证码'), None
        send_sms(step)
    elif qs_func in ('action', 'validIdentity'):
        if not step['sms'] or step['number'] != number or step['sms'] != (b.get('smsCode') or '').strip():
            return fail('FA_SMSCODE', '短信验证码错误'), None
        if qs_func == 'action':
            if len(b.get('password') or '') < 6:
                return fail('FA_PASSWORD', '密码至少6位'), None
            STATE['accounts'][number] = {'password': b['password'], 'uin': next_id(), 'imsi': ''}
            log('registered %s' % number)
        step['done'] = True
        step['sms'] = None
    elif qs_func == 'setPassword':
        if not step['done'] or not step['number']:
            return fail('FA_NOT_VERIFIED', '请先完成身份验证'), None
        if len(b.get('password') or '') < 6:
            return fail('FA_PASSWORD', '密码至少6位'), None
        STATE['accounts'][step['number']]['password'] = b['password']
        log('password reset for %s' % step['number'])
        del STATE['steps'][b['_stk']]
    elif qs_func == 'getRegStatus':
        save()
        if step['done']:
            return {'code': 'S_OK', 'var': {'status': '0'}}, None
        return {'code': 'S_OK', 'var': {'status': '1'}, 'summary': '注册未完成'}, None
    else:
        return fail('FA_FUNC', 'unknown func ' + func), None
    save()
    return {'code': 'S_OK', 'var': {}}, None


# ---------------------------------------------------------------- address book

def contacts_of(account):
    return STATE['contacts'].get(account, [])


def he_contact(c):
    return {'name': c['name'], 'contactId': c['id'], 'firstnameword': c.get('pinyin', c['name'])[:1].upper(),
            'mobile': [c['mobile']] if c.get('mobile') else [], 'email': [c['email']] if c.get('email') else [],
            'groupId': c.get('groups', []), 'pinyin': c.get('pinyin', '')}


def addrsvr(op, x, account):
    if account is None:
        return {'ResultCode': '-1', 'ResultMsg': 'invalid session'}
    cs = contacts_of(account)
    if op == 'GetHeComboGroupInfo':
        groups = {}
        for c in cs:
            for g in c.get('groups', []):
                groups[g] = groups.get(g, 0) + 1
        names = {g['id']: g['name'] for g in STATE['groups'].get(account, [])}
        return {'BatchId': account + '-' + str(len(cs)), 'ResultCode': '0', 'ResultMsg': 'ok',
                'userGroups': [{'groupId': '-1', 'groupName': '全部', 'membersNum': len(cs)}] +
                              [{'groupId': g, 'groupName': names.get(g, g), 'membersNum': n} for g, n in groups.items()]}
    if op == 'GetHeComboGroupContacts':
        gid = x.get('GroupId', '-1')
        sel = [c for c in cs if gid in ('-1', '') or gid in c.get('groups', [])]
        pg, rec = int(x.get('Page') or 1), int(x.get('Record') or 50)
        return {'ResultCode': '0', 'ResultMsg': 'ok', 'Contacts': [he_contact(c) for c in sel[(pg - 1) * rec:pg * rec]]}
    if op == 'GetHeComboContactDetailInfo':
        c = next((c for c in cs if c['id'] in (x.get('ContactsId'), x.get('BatchId'))), None)
        if c is None:
            return {'ResultCode': '1', 'ResultMsg': 'no such contact'}
        return {'ResultCode': '0', 'ResultMsg': 'ok',
                'Contact': dict(he_contact(c), tel=[], workTel=[], homeMail=[], workMail=[], qq=[], note=[c.get('note', '')],
                                position=[{'company': c.get('company', ''), 'department': '', 'position': ''}])}
    return None


# ---------------------------------------------------------------- calendar

def cal_of(account):
    return STATE['calendar'].setdefault(account, {'events': {}, 'labels': {}, 'deleted': [], 'version': 0,
                                                   'messages': [], 'subscribed': [], 'blackwhite': []})


def cal_touch(cal):
    cal['version'] += 1
    return cal['version']


def cal_event_out(ev, cal):
    lab = cal['labels'].get(str(ev.get('labelGid') or ev.get('labelId') or ''), {})
    out = dict(ev)
    out.update({'labelName': lab.get('labelName', ''), 'color': ev.get('color') or lab.get('color', ''),
                'site': ev.get('site') or ev.get('location', ''), 'location': ev.get('location') or ev.get('site', '')})
    # an event added in the list form (dateFlag yyyy-MM-dd, startTime HHmm) is read back by sync as dtStart/dtEnd
    day, end_day = str(ev.get('dateFlag', '')).replace('-', ''), str(ev.get('endDateFlag', '')).replace('-', '')
    if 'dtStart' not in ev and len(day) == 8:
        out['dtStart'] = '%sT%s00' % (day, str(ev.get('startTime', 0)).zfill(4))
        out['dtEnd'] = '%sT%s00' % (end_day if len(end_day) == 8 else day, str(ev.get('endTime', 0)).zfill(4))
    return out


def cal_label_out(lab, cal):
    return dict(lab, calendarCount=sum(1 for e in cal['events'].values()
                                       if str(e.get('labelGid') or e.get('labelId')) == lab['gid']))


def cal_put_event(cal, x, key_gid):
    gid = key_gid or ''
    ev = cal['events'].get(gid)
    if ev is None:
        seq = next_id()
        gid = gid or 'ev%d' % seq
        ev = {'gid': gid, 'seqNo': str(seq), 'createTime': now()}
    ev.update({k: v for k, v in x.items() if k not in ('comeFrom', 'gid', 'seqNo')})
    ev['modifyTime'] = now()
    ev['version'] = cal_touch(cal)
    cal['events'][gid] = ev
    return ev


def cal_delete(cal, gid):
    if cal['events'].pop(gid, None) is not None:
        cal['deleted'].append({'gid': gid, 'version': cal_touch(cal)})
        return True
    return False


def cal_invite(account, ev, cal):
    # an invitee with an account here gets the invitation in the message box (type 1: a schedule)
    for inv in ev.get('inviteInfo') or []:
        to = plain_number(inv.get('recMobile') or inv.get('recEmail'))
        if to in STATE['accounts']:
            cal_of(to)['messages'].insert(0, {
                'seqno': str(next_id()), 'createTime': now(), 'status': 0, 'type': 1,
                'message': '%s 邀请您参加“%s”' % (account, ev.get('title', '')),
                'calendar': dict(cal_event_out(ev, cal), seqno=ev['seqNo'], uin=account, status=2)})


def cal_answer(account, cal, seq, action):
    # accept (0) or reject (1): the invitation is read and the inviter's attendee row shows the answer
    for m in cal['messages']:
        c = m.get('calendar', {})
        if c.get('seqno') == seq:
            m['status'], c['status'] = 1, action
            owner = cal_of(c.get('uin', ''))
            for ev in owner['events'].values():
                if ev['seqNo'] == seq:
                    for inv in ev.get('inviteInfo') or []:
                        if plain_number(inv.get('recMobile') or inv.get('recEmail')) == account:
                            inv['status'] = action
                    ev['version'] = cal_touch(owner)


def calendar(func, x, account):
    if account is None:
        return {'code': 'FS_SESSION_ERROR', 'summary': 'session invalid'}
    cal = cal_of(account)
    ok = {'code': 'S_OK', 'summary': ''}
    square = load('calendar.json')
    by_seq = {e['seqNo']: e for e in cal['events'].values()}
    if func in ('sync:putCalendar', 'calendar:addCalendar', 'calendar:updateCalendar'):
        gid = x.get('gid') or (by_seq.get(str(x.get('seqNo')), {}).get('gid') if x.get('seqNo') else '')
        if func == 'calendar:updateCalendar' and gid not in cal['events']:
            return {'code': 'FA_NOT_EXIST', 'summary': 'calendar not exist', 'errorCode': 115}
        old = cal['events'].get(gid) or {}
        if 'dtStart' not in x and 'dtStart' not in old and len(str(x.get('dateFlag') or old.get('dateFlag', '')).replace('-', '')) != 8:
            return {'code': 'FA_INVALID_DATE', 'summary': 'calendar date missing', 'errorCode': 101}
        ev = cal_put_event(cal, x, gid)
        if x.get('inviteInfo'):
            cal_invite(account, ev, cal)
        save()
        return dict(ok, var={'gid': ev['gid'], 'seqNo': ev['seqNo'], 'createTime': ev['createTime'],
                             'modifyTime': ev['modifyTime']})
    if func in ('sync:delCalendar', 'calendar:delCalendar'):
        gids = x.get('gids') or [by_seq.get(s, {}).get('gid') for s in str(x.get('seqNos', '')).split(',')]
        done = [g for g in gids if g and cal_delete(cal, g)]
        save()
        return ok if done else {'code': 'FA_NOT_EXIST', 'summary': 'calendar not exist', 'errorCode': 115}
    if func in ('calendar:getUpdateCalendars', 'sync:getUpdateCalendars'):
        since = int(x.get('syncToken') or 0) if str(x.get('syncToken') or '0').isdigit() else 0
        upd = [e for e in cal['events'].values() if e['version'] > since]
        dels = [d for d in cal['deleted'] if d['version'] > since]
        var = {'serverTime': now(), 'syncToken': str(cal['version']), 'isHasNextPage': 0,
               'addSumCount': sum(1 for e in upd if e['createTime'] == e['modifyTime']),
               'updateSumCount': len(upd), 'delSumCount': len(dels),
               'updateCalendars': [{'gid': e['gid'], 'modifyTime': e['modifyTime']} for e in upd],
               'delCalendars': [{'gid': d['gid']} for d in dels]}
        return dict(ok, var=var)
    if func == 'calendar:syncMultigetCalendars':
        return dict(ok, var=[cal_event_out(cal['events'][g], cal) for g in x.get('gids', []) if g in cal['events']])
    if func == 'calendar:getCalendar':
        ev = by_seq.get(str(x.get('seqNo'))) or cal['events'].get(str(x.get('seqNo')))
        if ev is None:
            return {'code': 'FA_NOT_EXIST', 'summary': 'calendar not exist', 'errorCode': 200}
        return dict(ok, var=cal_event_out(ev, cal))
    if func in ('calendar:getCalendarListView', 'calendar:getCalendarListViewByInterval'):
        evs = sorted(cal['events'].values(), key=lambda e: (e.get('dtStart') or e.get('startDate', ''), e['seqNo']))
        size, index = int(x.get('pageSize') or 0), int(x.get('pageIndex') or 1)
        part = evs[(index - 1) * size:index * size] if size else evs
        return dict(ok, var={'serverTime': now(), 'count': len(evs), 'table': [cal_event_out(e, cal) for e in part]})
    if func == 'calendar:getDelCalendarSeqno':
        return dict(ok, var={'delSeqNos': ','.join(d['gid'] for d in cal['deleted'])})
    if func == 'sync:getLabels':
        return dict(ok, var={'var': [cal_label_out(l, cal) for l in cal['labels'].values()]})
    if func == 'sync:getLabel' or func == 'calendar:getLabelById':
        lab = cal['labels'].get(str(x.get('gid') or x.get('labelId') or ''))
        if lab is None:
            return {'code': 'FA_NOT_EXIST', 'summary': 'label not exist'}
        return dict(ok, var=cal_label_out(lab, cal))
    if func in ('sync:putLabel', 'calendar:addLabel'):
        gid = str(x.get('gid') or x.get('labelId') or '')
        lab = cal['labels'].get(gid)
        if lab is None:
            seq = next_id()
            lab = {'labelId': seq, 'seqNo': str(seq), 'gid': gid or str(seq), 'createTime': now()}
        lab.update({k: v for k, v in x.items() if k not in ('comeFrom', 'gid', 'labelId', 'seqNo')})
        lab['modifyTime'] = now()
        cal['labels'][lab['gid']] = lab
        save()
        return dict(ok, var={'labelId': lab['labelId'], 'gid': lab['gid'], 'seqNo': lab['seqNo']})
    if func in ('sync:delLabel', 'calendar:deleteLabel'):
        gid = str(x.get('gid') or x.get('labelId') or (x.get('gids') or [''])[0])
        if cal['labels'].pop(gid, None) is None:
            return {'code': 'FA_NOT_EXIST', 'summary': 'label not exist'}
        if int(x.get('isDelAllCals') or 0) or func == 'sync:delLabel':
            for e in list(cal['events'].values()):
                if str(e.get('labelGid') or e.get('labelId')) == gid:
                    cal_delete(cal, e['gid'])
        save()
        return ok
    if func == 'calendar:getLabels':
        mine = [cal_label_out(l, cal) for l in cal['labels'].values()]
        subscribed = [dict(l, subscribedTime=s['time']) for s in cal['subscribed']
                      for l in square['labels'] if l['seqNo'] == s['seqNo']]
        return dict(ok, var={'sysLabels': [], 'userLabels': mine, 'shareLabels': [], 'subscribedLabels': subscribed})
    if func == 'calendar:initCalendar':
        return dict(ok, var=square['init'])
    if func == 'calendar:getMessageCount':
        return dict(ok, var={'count': sum(1 for m in cal['messages'] if m['status'] == 0)})
    if func == 'calendar:getMessageList':
        return dict(ok, var={'count': len(cal['messages']), 'table': cal['messages']})
    if func == 'calendar:getMessageById':
        m = next((m for m in cal['messages'] if m['seqno'] == str(x.get('seqNo', ''))), None)
        if m is None:
            return {'code': 'FA_NOT_EXIST', 'summary': 'message not exist'}
        m['status'] = 1
        save()
        return dict(ok, var=m)
    if func == 'calendar:delMessage':
        cal['messages'] = [m for m in cal['messages'] if m['seqno'] not in str(x.get('seqNos', x.get('seqNo', ''))).split(',')]
        save()
        return ok
    if func in ('calendar:addBlackWhiteItem', 'calendar:getBlackWhiteItem'):
        if func.startswith('calendar:add'):
            cal['blackwhite'].append({'uin': x.get('uin', ''), 'type': x.get('type', 0)})
            save()
            return ok
        return dict(ok, var=cal['blackwhite'])
    if func == 'calendar:getAllLabelTypes':
        return dict(ok, var={'count': len(square['types']), 'table': square['types']})
    if func in ('calendar:getLabelsByType', 'calendar:searchPublicLabel'):
        mine = {s['seqNo'] for s in cal['subscribed']}
        key = str(x.get('keyword') or x.get('key') or '')
        labs = [dict(l, isSubscribed=1 if l['seqNo'] in mine else 0) for l in square['labels']
                if (func.endswith('searchPublicLabel') and key in l['labelName'])
                or str(l['type']) == str(x.get('seqNo', ''))]
        return dict(ok, var={'count': len(labs), 'table': labs})
    if func == 'calendar:subscribeLabel':
        seq = int(x.get('labelId') or 0)
        if not any(l['seqNo'] == seq for l in square['labels']):
            return {'code': 'FA_NOT_EXIST', 'summary': 'label not exist'}
        if all(s['seqNo'] != seq for s in cal['subscribed']):
            cal['subscribed'].append({'seqNo': seq, 'time': now(), 'color': x.get('color', '')})
        save()
        return ok
    if func == 'calendar:cancelSubscribeLabel':
        cal['subscribed'] = [s for s in cal['subscribed'] if s['seqNo'] != int(x.get('labelId') or 0)]
        save()
        return ok
    if func == 'calendar:getCalendarList':
        lab = next((l for l in square['labels'] if l['seqNo'] == int(x.get('seqNo') or 0)), {})
        return dict(ok, var={'count': len(lab.get('events', [])), 'table': lab.get('events', [])})
    if func in ('calendar:setCalendarRemind', 'calendar:updateInviteStatus', 'calendar:cancelInvitedInfo',
                'calendar:processShareLabelInfo', 'calendar:deleteLabelShare'):
        ev = by_seq.get(str(x.get('seqNo', '')))
        if ev is not None and func == 'calendar:setCalendarRemind':
            ev.update({k: v for k, v in x.items() if k.startswith(('before', 'rec', 'enable'))})
            ev['version'] = cal_touch(cal)
        if func == 'calendar:updateInviteStatus':
            cal_answer(account, cal, str(x.get('seqNos', '')), int(x.get('actionType') or 0))
        save()
        return ok
    return {'code': 'FA_FUNC', 'summary': 'unknown func ' + func}


# ---------------------------------------------------------------- automail key server

def openssl(args, data=b''):
    return subprocess.run(['openssl'] + args, input=data, capture_output=True, check=True).stdout


def automail_key():
    key = os.path.join(RUN, 'automail.key')
    if not os.path.exists(key):
        openssl(['genrsa', '-out', key, '1024'])
    return key, base64.b64encode(openssl(['rsa', '-in', key, '-pubout', '-outform', 'DER'])).decode()


def automail(op, b):
    am = STATE['automail']
    fail = lambda code, desc: {'code': code, 'desc': desc}
    by_imsi = {a['imsi']: n for n, a in STATE['accounts'].items() if a.get('imsi')}
    if op == 'publicKey':
        number = by_imsi.get(b.get('imsi'))
        if number is None:
            return fail('1001', 'no account for this SIM')
        key_token = token(20)
        am[key_token] = {'number': number, 'time': now()}
        save()
        return {'code': '0', 'desc': 'ok', 'pubKey': automail_key()[1], 'keyToken': key_token, 'account': number}
    if op == 'password':
        grant = am.get(b.get('keyToken', ''))
        try:
            imsi = openssl(['pkeyutl', '-decrypt', '-inkey', automail_key()[0], '-pkeyopt', 'rsa_padding_mode:pkcs1'],
                           base64.b64decode(b.get('imsi', ''))).decode()
        except (subprocess.CalledProcessError, ValueError):
            return fail('1002', 'imsi does not decrypt')
        if grant is None or by_imsi.get(imsi) != grant['number']:
            return fail('1003', 'keyToken does not match')
        number, pwd_key, pass_id = grant['number'], token(16), token(12)
        two_pwd = openssl(['enc', '-aes-128-ecb', '-K', hashlib.md5(pwd_key.encode()).hexdigest(), '-base64', '-A'],
                          STATE['accounts'][number]['password'].encode()).decode().strip()
        am[pass_id] = {'number': number, 'pwdKey': pwd_key}
        del am[b['keyToken']]
        save()
        return {'code': '0', 'desc': 'ok', 'passId': pass_id, 'mobileNumber': number,
                'emailAddress': number + '@139.com', 'twoPwd': two_pwd, 'ks': '1'}
    if op == 'pwdKey':
        grant = next(((p, g) for p, g in am.items() if g.get('pwdKey') and g['number'] == b.get('mobileNumber')), None)
        if grant is None:
            return fail('1004', 'no password issued for this number')
        return {'code': '0', 'desc': 'ok', 'passId': grant[0], 'mobileNumber': grant[1]['number'],
                'emailAddress': grant[1]['number'] + '@139.com', 'pwdKey': grant[1]['pwdKey']}
    if op == 'clientCheck':
        # hasAccount: the SIM's account is already set up on a client (its password was issued)
        number = by_imsi.get(b.get('imsi'))
        if number is None:
            return fail('1001', 'no account for this SIM')
        issued = any(g.get('pwdKey') and g['number'] == number for g in am.values())
        return {'code': '0', 'desc': 'ok', 'result': 'ok', 'hasAccount': issued, 'isClientMode': False}
    if op == 'loginRecord':
        acc = STATE['accounts'].get(plain_number(b.get('mobileNumber')) or '')
        if acc is None or acc['password'] != b.get('password'):
            return dict(fail('1005', 'wrong account or password'), hasAccount=False)
        return {'code': '0', 'desc': 'ok', 'result': 'ok', 'hasAccount': True, 'isClientMode': False}
    if op == 'config':
        return dict({'code': '0', 'desc': 'ok'}, **CONTENT['automail_config'])
    if op in ('log', 'logInfo', 'errInfo'):
        STATE['logs'].append({'time': now(), 'automail': op, 'body': b})
        save()
        return {'code': '0', 'desc': 'ok'}
    return None


# ---------------------------------------------------------------- push

PUSH = {'clients': {}, 'queue': {}}  # client id -> logged-in connection; client id -> messages waiting for it
PUSH_LOCK = threading.Lock()


class PushConn(socketserver.StreamRequestHandler):
    """One push client. Packets: 4 header bytes (type in the high nibble of byte 0), payload, '\\n'. The server
    sends the session in header bytes 1-3 (type 1), the client answers type 1 with its client id, the server
    answers type 2 (byte 1: 0 logged in, 1 refused); then messages (type 4) that the client echoes back, and
    heartbeats (type 3, the session bytes) that the server answers."""

    def read_packet(self):
        head = self.rfile.read(4)
        if len(head) < 4:
            raise EOFError
        return head[0] >> 4, head[1:], self.rfile.readline().rstrip(b'\n')

    def send(self, kind, payload=b''):
        with self.lock:
            self.wfile.write(bytes([kind << 4]) + self.session + payload + b'\n')

    def handle(self):
        self.lock = threading.Lock()
        self.session = bytes(random.randrange(256) for _ in range(3))
        client = None
        try:
            self.send(1)
            kind, session, body = self.read_packet()
            with LOCK:
                ok = kind == 1 and session == self.session and body.decode('utf-8', 'replace') in STATE['accounts']
            self.wfile.write(bytes([0x20, 0 if ok else 1, 0, 0]) + b'\n')
            log('push: client %r %s' % (body, 'logged in' if ok else 'refused'))
            if not ok:
                return
            client = body.decode('utf-8')
            with PUSH_LOCK:
                PUSH['clients'][client] = self
                for message in PUSH['queue'].pop(client, []):
                    self.send(4, message)
            while True:
                kind, session, body = self.read_packet()
                if session != self.session:
                    log('push: %s sent a packet of another session, dropped' % client)
                    return
                if kind == 3:
                    self.send(3)
                elif kind == 4:
                    log('push: %s acknowledged %s' % (client, body.decode('utf-8', 'replace')))
        except (EOFError, OSError):
            pass
        finally:
            with PUSH_LOCK:
                if client and PUSH['clients'].get(client) is self:
                    del PUSH['clients'][client]
            log('push: %s disconnected' % (client or 'a client'))


class PushServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = daemon_threads = True


def push_publish(to, message):
    """Sends message to the client logged in as to, or keeps it until that client logs in."""
    if not to or not message or '\n' in message:
        return 400, {'code': 'FA_PARAM', 'summary': 'to and a one-line message are needed'}
    with PUSH_LOCK:
        conn = PUSH['clients'].get(to)
        if conn is not None:
            try:
                conn.send(4, message.encode('utf-8'))
                return 200, {'code': 'S_OK', 'delivered': True}
            except OSError:
                del PUSH['clients'][to]
        PUSH['queue'].setdefault(to, []).append(message.encode('utf-8'))
    return 200, {'code': 'S_OK', 'delivered': False}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    tunnel_host = None

    def log_message(self, fmt, *args):
        log('%s %s' % (self.address_string(), fmt % args))

    def reply(self, status, body, ctype='application/json; charset=utf-8', headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def do_CONNECT(self):
        host = self.path.split(':')[0]
        self.send_response(200, 'Connection established')
        self.end_headers()
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(RUN, 'tls.crt'), os.path.join(RUN, 'tls.key'))
        try:
            conn = ctx.wrap_socket(self.connection, server_side=True)
            type('Tunnel', (Handler,), {'tunnel_host': host})(conn, self.client_address, self.server)
        except (ssl.SSLError, OSError) as e:
            log('TLS tunnel to %s failed: %s' % (host, e))
        self.close_connection = True

    def do_GET(self):
        self.handle_any(b'')

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.handle_any(self.rfile.read(length))

    def handle_any(self, raw):
        url = urlsplit(self.path)
        if url.netloc:
            CTX.base = url.scheme + '://' + url.netloc
        elif self.tunnel_host:
            CTX.base = 'https://' + self.tunnel_host
        else:
            CTX.base = 'http://' + (self.headers.get('Host') or '127.0.0.1:%d' % PORT)
        path, qs = url.path, {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            with LOCK:
                out = self.route(path, qs, raw)
        except Exception as e:  # a bad request must not stop the server
            log('error on %s: %r' % (self.path, e))
            out = (500, {'ReturnCode': '999', 'code': 'FA_ERROR', 'summary': str(e)})
        if out is None:
            self.reply(404, {'ReturnCode': '404', 'code': 'FA_NOT_FOUND', 'summary': 'no such endpoint: ' + path})
        else:
            self.reply(*out)

    def route(self, path, qs, raw):
        h = self.headers
        account = session_account(h.get('SID'))
        if '/WebService/' in path:
            name = path.split('/WebService/', 1)[1]
            if name.startswith('img/') or name.startswith('download/'):
                return self.static(name)
            if name == 'pay/page.do':
                order = STATE['orders'].get(qs.get('TransactionId', ''))
                if order is None:
                    return None
                return 200, (PAY_PAGE % (qs['TransactionId'], order['charge'], order['status'])), 'text/html; charset=utf-8'
            if name == 'mail/attachUpload.do':
                return 200, attach_upload(qs.get('ComposeId', ''), raw, h.get('Content-Type', ''), account)
            out = api(name, jbody(raw), account)
            return None if out is None else (200, out)
        if path in ('/mw/reqsvr', '/mw/passwdsvr'):
            func = qs.get('func') or next((k for k in qs if ':' in k), '')
            b = xbody(raw)
            b['_stk'] = qs.get('stk', '')
            # the app sends back the cookie that came with the captcha image (ContentStorage.openStreamWithCookie)
            shown = re.findall(r'RMCAPTCHAID=(\w+)', h.get('Cookie', ''))
            if shown and shown[-1] in CAPTCHAS and step_for(b['_stk']) is not None:
                step_for(b['_stk'])['captcha'] = CAPTCHAS.pop(shown[-1])
            out, stk = mw('reg' if path.endswith('reqsvr') else 'passwd', func, b)
            # the captcha is fetched from another host of the same domain, which the cookie must reach
            domain = '; Domain=.mail.10086.cn' if base().endswith('mail.10086.cn') else ''
            headers = [('set-cookie', 'RMCAPTCHA=%s; Path=/%s' % (stk, domain))] if stk else []
            return 200, out, 'application/json; charset=utf-8', headers
        if path == '/getimage':
            m = re.search(r'RMCAPTCHA=(\w+)', h.get('Cookie', ''))
            step = step_for(m.group(1)) if m else None
            code = '%04d' % random.randrange(10000)
            if step is not None:
                step['captcha'] = code
                save()
            log('captcha %s for %s' % (code, m.group(1) if m else 'a request without the captcha cookie'))
            if step is None:
                # no step named: the image's own cookie names the captcha for the next step
                shown = token(12)
                CAPTCHAS[shown] = code
                return 200, captcha_png(code), 'image/png', [('Set-Cookie', 'RMCAPTCHAID=%s; Path=/' % shown)]
            return 200, captcha_png(code), 'image/png'
        if path.startswith('/addrsvr/'):
            x = {}
            try:
                root = ET.fromstring(raw.decode('utf-8', 'replace'))
                x = dict(root.attrib, **{c.tag: c.text or '' for c in root})
            except ET.ParseError:
                pass
            out = addrsvr(path.rsplit('/', 1)[1], x, session_account(qs.get('sid')))
            return None if out is None else (200, 'result=' + json.dumps(out, ensure_ascii=False))
        if path == '/' and h.get('Authorization', '').startswith('Basic '):
            number, _, rmkey = base64.b64decode(h['Authorization'][6:]).decode('utf-8', 'replace').partition(':')
            number = plain_number(number)
            # the app sends the stored sign-in password (ContactSyncTask) or a session's rmkey
            acc = STATE['accounts'].get(number)
            if not (acc and acc['password'] == rmkey) and \
                    not any(s['number'] == number and s['rmkey'] == rmkey for s in STATE['sessions'].values()):
                return 401, 'QueryAddOrModContactsResp={"ResultCode":"-1","TotalRecord":0,"ContactsInfo":[]}'
            cs = contacts_of(number)
            return 200, 'QueryAddOrModContactsResp=' + json.dumps(
                {'ResultCode': '0', 'TotalRecord': len(cs),
                 'ContactsInfo': [{'c': c['name'], 'p': c.get('mobile', ''), 'y': c.get('email', '')} for c in cs]},
                ensure_ascii=False)
        if path.endswith('/calendar/s'):
            x = xbody(raw)
            return 200, calendar(qs.get('func', ''), x, session_account(qs.get('sid')))
        if path.endswith('/Login/CalendarLogin.ashx'):
            number = plain_number(qs.get('loginName'))
            sid = next((s for s, v in reversed(list(STATE['sessions'].items())) if v['number'] == number), None)
            if sid is None:
                return 200, {'code': 'S002', 'summary': 'not signed in'}
            return 200, {'code': 'S_OK', 'var': {'sid': sid, 'userNumber': number, 'email': number + '@139.com',
                                                 'svrInfoURL': base() + '/calendar/s|' + base() + '/GetUserAddrJsonData'}}
        if path.endswith('/GetUserAddrJsonData'):
            number = session_account(qs.get('sid'))
            cs = contacts_of(number) if number else []
            return 200, 'UserAddrJsonData=' + json.dumps(
                {'ResultCode': 0 if number else -1, 'ResultMsg': 'ok', 'TotalRecord': len(cs), 'UserNumber': number or '',
                 'Contacts': [{'c': c['name'], 'p': c.get('mobile', ''), 'y': c.get('email', ''),
                               'company': c.get('company', ''), 'sortKey': c.get('pinyin', '')} for c in cs]},
                ensure_ascii=False)
        if path == '/push/publish':
            b = jbody(raw)
            return push_publish(b.get('to') or qs.get('to'), b.get('message') or qs.get('message'))
        if path.startswith('/automail/'):
            out = automail(path.rsplit('/', 1)[1], jbody(raw))
            return None if out is None else (200, out)
        if path == '/webmail' and qs.get('func') == 'user:login':
            b = jbody(raw)
            number = plain_number(b.get('userId'))
            acc = STATE['accounts'].get(number)
            if acc is None or acc['password'] != b.get('password'):
                return 200, {'code': 'FA_LOGIN', 'summary': 'wrong account or password'}
            sid, rmkey = new_session(number)
            save()
            return 200, {'code': 'S_OK', 'var': {'sid': sid, 'attrs': 'RMKEY=' + rmkey}}
        if path == '/mail/service/user' and qs.get('func') == 'app:userDeviceManage':
            b = jbody(raw)
            number = session_account(qs.get('sid'))
            if number is None or number != plain_number(b.get('userId')):
                return 200, {'code': 'FA_INVALID_SESSION', 'summary': 'session invalid'}
            devices = STATE['devices']
            if not int(b.get('relogin') or 0) or number not in devices:
                devices[number] = b.get('deviceId', '')
            save()
            return 200, {'code': 'S_OK', 'var': 0 if devices[number] == b.get('deviceId', '') else 1}
        return None

    def static(self, name):
        if name == 'download/' + CONTENT['app']['file']:
            return 200, app_package(), 'application/vnd.android.package-archive'
        path = os.path.normpath(os.path.join(DATA, name))
        if not path.startswith(DATA + os.sep) or not os.path.isfile(path):
            return None
        with open(path, 'rb') as f:
            data = f.read()
        kind = 'image/png' if name.endswith('.png') else 'audio/x-wav' if name.endswith('.wav') else \
            'application/vnd.android.package-archive'
        return 200, data, kind


PAY_PAGE = '''<html><head><meta charset="utf-8"><title>支付</title></head><body>
<p>订单 %s</p><p>资费 %s</p><p id="status">状态 %s</p>
<script>var appResultFun = {showData: function (d) {
  document.getElementById('status').innerHTML = '状态 ' + d.Status; }};</script></body></html>'''


def ensure_tls():
    crt, key = os.path.join(RUN, 'tls.crt'), os.path.join(RUN, 'tls.key')
    if os.path.exists(crt):
        return
    names = 'DNS:card.mail.10086.cn,DNS:mw.mail.10086.cn,DNS:localhost,IP:127.0.0.1'
    openssl(['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-keyout', key, '-out', crt, '-days', '3650',
             '-subj', '/CN=standin', '-addext', 'subjectAltName=' + names])
    try:
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'standin', '-file', crt, '-keystore',
                        os.path.join(RUN, 'truststore.p12'), '-storetype', 'PKCS12', '-storepass', 'standin'],
                       capture_output=True, check=True)
    except (OSError, subprocess.CalledProcessError) as e:
        log('no truststore written: %s' % e)


def main():
    global STATE
    os.makedirs(RUN, exist_ok=True)
    STATE = load_state()
    save()
    ensure_tls()
    push = PushServer(('127.0.0.1', PUSH_PORT), PushConn)
    threading.Thread(target=push.serve_forever, daemon=True).start()
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    log('stand-in (pid %d) listening on 127.0.0.1:%d, push on 127.0.0.1:%d, state in %s' % (os.getpid(), PORT, PUSH_PORT, RUN))
    server.serve_forever()


if __name__ == '__main__':
    main()
