-- Dictionary database for MyDBHelper. Build with: python3 db/make_dict.py
-- Multi-part fields are written with '|' between part-of-speech groups and '~' between
-- definitions; the UPDATEs at the end turn them into char(2) / char(3).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE vieWordList (_id INTEGER PRIMARY KEY, displayWord TEXT NOT NULL, isSelectable INTEGER NOT NULL,
  posTypes TEXT NOT NULL, explanations TEXT NOT NULL, chiDefTypes TEXT NOT NULL, chiDefinitions TEXT NOT NULL);
INSERT INTO vieWordList VALUES
 (1000, 'xin chào', 1, 'int|phr', 'hello~hi~good day|a polite greeting', '', ''),
 (1001, 'chào', 1, 'v|int', 'to greet~to say hello~to say goodbye|hello~goodbye', '', ''),
 (1002, 'nhà', 1, 'n|adj', 'house~home~dwelling~family|domestic~home-made', 'c|h', '家,宅|gia, trạch'),
 (1003, 'nhanh', 1, 'adj|adv', 'fast~quick~rapid|quickly~fast', '', ''),
 (1004, 'sách', 1, 'n', 'book~volume', 'c|h', '冊|sách'),
 (1005, 'nước', 1, 'n', 'water~liquid~country~nation', '', ''),
 (1006, 'vui', 1, 'adj|v', 'happy~glad~joyful~fun|to have fun~to enjoy oneself', '', ''),
 (1007, 'tốt', 1, 'adj', 'good~fine~kind', '', ''),
 (1008, 'buổi sáng', 1, 'n', 'morning~the morning time', '', ''),
 (1009, 'học', 1, 'v|n', 'to study~to learn~to attend school|learning~study', 'c|h', '學|học');

CREATE TABLE engWordList (_id INTEGER PRIMARY KEY, displayWord TEXT NOT NULL, isSelectable INTEGER NOT NULL,
  posTypes TEXT NOT NULL, explanations TEXT NOT NULL, US_phonetic TEXT NOT NULL, UK_phonetic TEXT NOT NULL,
  grammarTypes TEXT NOT NULL, grammars TEXT NOT NULL, engPosTypes TEXT NOT NULL, engExplanations TEXT NOT NULL);
INSERT INTO engWordList VALUES
 (90000, 'hello', 1, 'int|n', 'xin chào~chào~alô|lời chào~tiếng chào', 'həˈloʊ', 'həˈləʊ', '', '',
  'int|n', 'used as a greeting~used to begin a telephone call|an utterance of "hello"; a greeting'),
 (90001, 'house', 1, 'n|v', 'ngôi nhà~căn nhà~nhà ở|cho ở~chứa~cất giữ', 'haʊs', 'haʊs', 'pl|3s', 'houses|houses',
  'n|v', 'a building for people to live in~the people living in a building; household|to provide with a place to live~to contain or store'),
 (90002, 'happy', 1, 'adj', 'vui vẻ~hạnh phúc~sung sướng', 'ˈhæpi', 'ˈhæpi', 'cmp|sup', 'happier|happiest',
  'adj', 'feeling or showing pleasure~fortunate and convenient'),
 (90003, 'good', 1, 'adj|n', 'tốt~hay~giỏi~ngoan|điều tốt~lợi ích', 'ɡʊd', 'ɡʊd', 'cmp|sup', 'better|best',
  'adj|n', 'of high quality~morally right; kind|something that is beneficial; benefit'),
 (90004, 'morning', 1, 'n', 'buổi sáng~sáng', 'ˈmɔːrnɪŋ', 'ˈmɔːnɪŋ', 'pl', 'mornings',
  'n', 'the early part of the day, from sunrise until noon'),
 (90005, 'good morning', 1, 'int', 'chào buổi sáng', 'ˌɡʊd ˈmɔːrnɪŋ', 'ˌɡʊd ˈmɔːnɪŋ', '', '',
  'int', 'used as a greeting in the morning'),
 (90006, 'book', 1, 'n|v', 'quyển sách~cuốn sổ|đặt trước~đặt chỗ', 'bʊk', 'bʊk', 'pl|3s|past', 'books|books|booked',
  'n|v', 'a written work printed on pages bound together|to reserve a place or ticket in advance'),
 (90007, 'water', 1, 'n|v', 'nước~vùng nước|tưới nước~cho uống nước', 'ˈwɔːtər', 'ˈwɔːtə', 'pl|3s|past', 'waters|waters|watered',
  'n|v', 'a clear liquid that forms rain, rivers and seas|to pour water on plants or the ground'),
 (90008, 'help', 1, 'v|n', 'giúp~giúp đỡ~cứu giúp|sự giúp đỡ~sự cứu giúp', 'help', 'help', 'past|3s', 'helped|helps',
  'v|n', 'to make it easier for someone to do something|the action of helping someone');

UPDATE vieWordList SET posTypes = replace(posTypes, '|', char(2)),
  explanations = replace(replace(explanations, '|', char(2)), '~', char(3)),
  chiDefTypes = replace(chiDefTypes, '|', char(2)), chiDefinitions = replace(chiDefinitions, '|', char(2));
UPDATE engWordList SET posTypes = replace(posTypes, '|', char(2)),
  explanations = replace(replace(explanations, '|', char(2)), '~', char(3)),
  grammarTypes = replace(grammarTypes, '|', char(2)), grammars = replace(grammars, '|', char(2)),
  engPosTypes = replace(engPosTypes, '|', char(2)),
  engExplanations = replace(replace(engExplanations, '|', char(2)), '~', char(3));

-- Index ids sit inside MyDBHelper.loadIndex() ranges of their first two letters. Vietnamese
-- words are indexed without and with their diacritics, so both forms of a prefix find them.
CREATE TABLE indexWordList (_id INTEGER PRIMARY KEY, indexWord TEXT NOT NULL);
INSERT INTO indexWordList VALUES
 (8200, 'book'), (32490, 'good'), (32491, 'good morning'), (33930, 'happy'), (34710, 'hello'),
 (34711, 'help'), (35700, 'house'), (47300, 'morning'), (80670, 'water'),
 (88340, 'buoi sang'), (91380, 'chao'), (105150, 'hoc'), (124050, 'nha'), (124051, 'nhanh'),
 (126560, 'nuoc'), (131650, 'sach'), (146990, 'tot'), (153720, 'vui'), (154690, 'xin chao'),
 (88341, 'buổi sáng'), (91381, 'chào'), (105151, 'học'), (124052, 'nhà'), (126561, 'nước'),
 (131651, 'sách'), (146991, 'tốt'), (154691, 'xin chào');

CREATE TABLE ref_indexWordList (indexWordList_id INTEGER NOT NULL, wordList_id INTEGER NOT NULL);
INSERT INTO ref_indexWordList VALUES
 (8200, 90006), (32490, 90003), (32491, 90005), (33930, 90002), (34710, 90000),
 (34711, 90008), (35700, 90001), (47300, 90004), (80670, 90007),
 (88340, 1008), (91380, 1001), (105150, 1009), (124050, 1002), (124051, 1003),
 (126560, 1005), (131650, 1004), (146990, 1007), (153720, 1006), (154690, 1000),
 (88341, 1008), (91381, 1001), (105151, 1009), (124052, 1002), (126561, 1005),
 (131651, 1004), (146991, 1007), (154691, 1000);

CREATE TABLE sentenceList (_id INTEGER PRIMARY KEY, english TEXT NOT NULL, translation TEXT NOT NULL);
INSERT INTO sentenceList VALUES
 (1, 'Hello, how are you?', 'Xin chào, bạn khỏe không?'),
 (2, 'She said hello to everyone.', 'Cô ấy chào mọi người.'),
 (3, 'They live in a big house.', 'Họ sống trong một ngôi nhà lớn.'),
 (4, 'Their house is near the river.', 'Căn nhà của họ ở gần sông.'),
 (5, 'This book is very interesting.', 'Quyển sách này rất hay.'),
 (6, 'I read a book every week.', 'Tôi đọc một cuốn sách mỗi tuần.'),
 (7, 'My house is small but cozy.', 'Nhà tôi nhỏ nhưng ấm cúng.'),
 (8, 'Let''s go home.', 'Chúng ta về nhà thôi.'),
 (9, 'I study English every day.', 'Tôi học tiếng Anh mỗi ngày.'),
 (10, 'She is learning to swim.', 'Cô ấy đang học bơi.');

CREATE TABLE exampleList (wordList_id INTEGER NOT NULL, sentenceList_id INTEGER NOT NULL, explainOrder INTEGER NOT NULL);
INSERT INTO exampleList VALUES
 (90000, 1, 1), (90000, 2, 2), (90001, 3, 1), (90001, 4, 2), (90006, 5, 1), (90006, 6, 1),
 (1002, 7, 1), (1002, 8, 2), (1009, 9, 1), (1009, 10, 2);

CREATE TABLE relationList (wordList_id INTEGER NOT NULL, linkage_id INTEGER NOT NULL);
INSERT INTO relationList VALUES (90000, 1000), (90000, 1001), (90001, 1002), (1001, 1000), (1002, 1003);

CREATE TABLE migrationList (_id INTEGER PRIMARY KEY, wordList_id INTEGER NOT NULL);
INSERT INTO migrationList VALUES (5, 90000);
