"""Build src/main/assets/dictPic.jpg (a zip holding the SQLite dictionary) from db/dict.sql.
Run from the repo root: python3 db/make_dict.py"""
import os, sqlite3, tempfile, zipfile

SIZE, PAGE = 42246144, 4096  # MyDBHelper.DATABASE_SIZE, page size
PAGES = SIZE // PAGE

with tempfile.TemporaryDirectory() as tmp:
    path = os.path.join(tmp, 'dict.db')
    con = sqlite3.connect(path, isolation_level=None)
    con.execute('PRAGMA page_size = %d' % PAGE)
    con.execute('PRAGMA auto_vacuum = 0')
    with open('db/dict.sql', encoding='utf-8') as f:
        con.executescript(f.read())
    con.execute('PRAGMA user_version = 1')
    pages = lambda: con.execute('PRAGMA page_count').fetchone()[0]
    # Grow with a zeroblob, then drop it so the pages stay on the freelist.
    # A wrong guess is rolled back (which truncates the file) and corrected.
    n = (PAGES - pages()) * (PAGE - 4)
    for _ in range(20):
        con.execute('BEGIN')
        con.execute('CREATE TABLE filler (b BLOB)')
        con.execute('INSERT INTO filler VALUES (zeroblob(?))', (n,))
        con.execute('DROP TABLE filler')
        diff = PAGES - pages()
        con.execute('COMMIT' if diff == 0 else 'ROLLBACK')
        if diff == 0:
            break
        n += diff * (PAGE - 4)
    con.close()
    assert os.path.getsize(path) == SIZE, os.path.getsize(path)
    info = zipfile.ZipInfo('dict.db', (2020, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    with open(path, 'rb') as f, zipfile.ZipFile('src/main/assets/dictPic.jpg', 'w') as z:
        z.writestr(info, f.read(), compresslevel=9)
print('wrote src/main/assets/dictPic.jpg, %d bytes' % os.path.getsize('src/main/assets/dictPic.jpg'))
