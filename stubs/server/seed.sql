-- Seed data of the stand-in server (StandInServer). The app's tables hold just the columns its
-- queries use; account, image, file and message_image are the server's own. Dates are relative to
-- today so that the first show is always running. Every key is made up.

CREATE TABLE con_parent (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
  sub_type INTEGER, status INTEGER, active INTEGER, company_name TEXT, first_name TEXT, last_name TEXT, suffix TEXT,
  title TEXT, credentials TEXT, email TEXT, phone TEXT, work_phone TEXT, address1 TEXT, address2 TEXT, city TEXT,
  state TEXT, zip_code TEXT, country TEXT, custom_date1 TEXT, custom_date2 TEXT, booth_no TEXT, description TEXT,
  updated TEXT);
CREATE TABLE con_detail (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, inv_dtl_key TEXT,
  type INTEGER, sub_type INTEGER, status INTEGER, active INTEGER, auth_code TEXT, access_rights TEXT);
CREATE TABLE inv_mast (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, type INTEGER,
  sub_type INTEGER, net_code INTEGER, active INTEGER, title TEXT, description TEXT, session_code TEXT,
  custom_text1 TEXT, custom_text2 TEXT, custom_text4 TEXT, flag_cancelled TEXT, display_order INTEGER, booth_no TEXT,
  question_type INTEGER, size_x TEXT, size_y TEXT, status TEXT, updated TEXT);
CREATE TABLE inv_detail (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
  type INTEGER, sub_type INTEGER, active INTEGER, title TEXT, description TEXT, custom_date1 TEXT, custom_date2 TEXT,
  custom_link1 TEXT, custom_link2 TEXT, custom_flag1 INTEGER, display_order INTEGER);
CREATE TABLE sur_detail (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, inv_dtl_key TEXT,
  title TEXT, description TEXT, active INTEGER, updated TEXT);
CREATE TABLE frm_mast (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, type INTEGER, form_type INTEGER,
  active INTEGER, setup_info TEXT, website TEXT, create_date TEXT);
CREATE TABLE frm_detail (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
  type INTEGER, sub_type INTEGER, active INTEGER, title TEXT, description TEXT, section_text1 TEXT,
  section_text2 TEXT, section_text3 TEXT, section_text4 TEXT, section_text5 TEXT, section_text6 TEXT,
  section_text8 TEXT, display_order INTEGER);
CREATE TABLE net_itinerary (key_id TEXT PRIMARY KEY, client_id TEXT, show_id TEXT, parent_key TEXT, link_key TEXT,
  type INTEGER, sub_type INTEGER, active INTEGER, status TEXT, description TEXT, create_date TEXT, updated TEXT,
  modified INTEGER, confirmed INTEGER);
CREATE TABLE alerts (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, sub_type INTEGER, active INTEGER,
  description TEXT, create_date TEXT);
CREATE TABLE sup_pick (client_id TEXT, value TEXT, title TEXT);
CREATE TABLE local_places (key_id TEXT PRIMARY KEY, show_id TEXT, category TEXT, title TEXT, file_key TEXT);

CREATE TABLE account (key_id TEXT PRIMARY KEY, email TEXT, password TEXT, first_name TEXT, last_name TEXT,
  device_key TEXT, token TEXT, photo BLOB);
CREATE TABLE image (key_id TEXT PRIMARY KEY, show_id TEXT, link_key TEXT, image_type TEXT, updated TEXT,
  width INTEGER, height INTEGER, color TEXT);
CREATE TABLE file (key_id TEXT PRIMARY KEY, file_type TEXT, name TEXT, content TEXT);
CREATE TABLE message_image (key_id TEXT PRIMARY KEY, photo BLOB);
CREATE TABLE reset_request (email TEXT, show_id TEXT, device_id TEXT, create_date TEXT);

-- Shows: S-1001 runs from yesterday to tomorrow; S-1002 asks for a password and a log-in; S-1003, in beta, is over.
INSERT INTO con_parent (key_id, client_id, type, active, company_name, custom_date1, custom_date2, updated) VALUES
  ('S-1001', 'YOUR_CLIENT_KEY', 601, 1, 'Harbor Expo', datetime(date('now', '-1 day')), datetime(date('now', '+1 day'), '+18 hours'), datetime('now')),
  ('S-1002', 'YOUR_CLIENT_KEY', 601, 1, 'Members Forum', datetime(date('now', '+30 days')), datetime(date('now', '+31 days')), datetime('now')),
  ('S-1003', 'YOUR_CLIENT_KEY', 601, 1, 'Beta Summit', datetime(date('now', '-60 days')), datetime(date('now', '-59 days')), datetime('now'));
INSERT INTO con_detail (key_id, client_id, inv_dtl_key, type, sub_type, status, active, auth_code, access_rights) VALUES
  ('CD-1001', 'YOUR_CLIENT_KEY', 'S-1001', 991, 12, 3, 1, NULL, '1'),
  ('CD-1002', 'YOUR_CLIENT_KEY', 'S-1002', 991, 12, 3, 1, '4242', '2'),
  ('CD-1003', 'YOUR_CLIENT_KEY', 'S-1003', 991, 12, 2, 1, NULL, '1');
INSERT INTO frm_mast (key_id, client_id, show_id, type, active, setup_info, website) VALUES
  ('FM-1001', 'YOUR_CLIENT_KEY', 'S-1001', 991, 1, '', 'https://harbor-expo.example.org'),
  ('FM-1002', 'YOUR_CLIENT_KEY', 'S-1002', 991, 1, 'hide_speaker_email', 'https://members-forum.example.org'),
  ('FM-1003', 'YOUR_CLIENT_KEY', 'S-1003', 991, 1, '', NULL);
INSERT INTO frm_detail (key_id, client_id, show_id, parent_key, type, sub_type, active, description, section_text1,
  section_text2, section_text3, section_text4, section_text5, section_text6) VALUES
  ('FD-1001', 'YOUR_CLIENT_KEY', 'S-1001', 'FM-1001', 641, 15, 1, 'Boats, ports and the people who run them.', 'Harbor Center', 'Portland', 'ME', 'US', NULL, NULL),
  ('FD-1002', 'YOUR_CLIENT_KEY', 'S-1002', 'FM-1002', 641, 15, 1, 'The yearly meeting of our members.', 'Grand Hotel', 'Boston', 'MA', 'US', NULL, NULL),
  ('FD-1003', 'YOUR_CLIENT_KEY', 'S-1003', 'FM-1003', 641, 15, 1, 'A show still being prepared.', 'Test Hall', 'Austin', 'TX', 'US', NULL, NULL),
  ('FD-1001-LOGIN', 'YOUR_CLIENT_KEY', 'S-1001', 'FM-1001', 641, 1, 1, NULL, NULL, NULL, NULL, NULL, NULL, ''),
  ('FD-1002-LOGIN', 'YOUR_CLIENT_KEY', 'S-1002', 'FM-1002', 641, 1, 1, NULL, NULL, NULL, NULL, NULL, NULL, 'https://members-forum.example.org/reset'),
  ('FMAP-1001', 'YOUR_CLIENT_KEY', 'S-1001', 'FM-1001', 641, 21, 1, 'Floor map', '20', '10', '1000', '750', '1024', '768'),
  ('FCOL-1001', 'YOUR_CLIENT_KEY', 'S-1001', 'FM-1001', 641, 20, 1, 'Booth colours', '#C8E6C9', '#FFE082', '#EF9A9A', '#B39DDB', '#424242', NULL);

-- Sessions of S-1001 (custom_text4 holds the lists a session shows in), their time slots, rooms and venue.
INSERT INTO inv_mast (key_id, client_id, show_id, type, active, title, description, session_code, custom_text4, flag_cancelled, display_order) VALUES
  ('SES-1', 'YOUR_CLIENT_KEY', 'S-1001', 671, 1, 'Opening Keynote', 'Where the harbor industry is heading.', 'K1', '6', NULL, 1),
  ('SES-2', 'YOUR_CLIENT_KEY', 'S-1001', 671, 1, 'Data Workshop', 'Hands-on with port logistics data.', 'W2', '6', NULL, 2),
  ('SES-3', 'YOUR_CLIENT_KEY', 'S-1001', 671, 1, 'Art of Negotiation', 'Closing deals on the dock.', 'T3', '6', NULL, 3),
  ('SES-4', 'YOUR_CLIENT_KEY', 'S-1001', 671, 1, 'Smart Cities Panel', 'Ports inside growing cities.', 'P4', '6', 'Y', 4),
  ('SES-5', 'YOUR_CLIENT_KEY', 'S-1001', 671, 1, 'Ocean Sensors', 'A poster on buoy networks.', 'PS5', 'poster_session', NULL, 5),
  ('MEET-1', 'YOUR_CLIENT_KEY', 'S-1001', 122, 1, 'Partner Meeting', 'Sponsors meet the organizers.', 'M1', '39,06', NULL, 6);
INSERT INTO inv_detail (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, title, description,
  custom_date1, custom_date2, custom_link1, custom_link2, custom_flag1, display_order) VALUES
  ('ROOM-1', 'YOUR_CLIENT_KEY', 'S-1001', NULL, NULL, 681, 1, 1, 'Hall A', NULL, NULL, NULL, NULL, NULL, NULL, 1),
  ('ROOM-2', 'YOUR_CLIENT_KEY', 'S-1001', NULL, NULL, 681, 1, 1, 'Room 201', NULL, NULL, NULL, NULL, NULL, NULL, 2),
  ('VEN-1', 'YOUR_CLIENT_KEY', 'S-1001', NULL, NULL, 682, 1, 1, 'Harbor Center', NULL, NULL, NULL, NULL, NULL, NULL, 1),
  ('CL-1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-1', NULL, 671, 1, 1, NULL, NULL, datetime(date('now', '-1 day'), '+9 hours'), datetime(date('now', '-1 day'), '+10 hours'), 'ROOM-1', 'VEN-1', NULL, 1),
  ('CL-2', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-2', NULL, 671, 1, 1, NULL, NULL, datetime(date('now'), '+11 hours'), datetime(date('now'), '+12 hours', '+30 minutes'), 'ROOM-2', 'VEN-1', NULL, 1),
  ('CL-3', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-3', NULL, 671, 1, 1, NULL, NULL, datetime(date('now'), '+14 hours'), datetime(date('now'), '+15 hours'), 'ROOM-1', 'VEN-1', NULL, 1),
  ('CL-4', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-4', NULL, 671, 1, 1, NULL, NULL, datetime(date('now', '+1 day'), '+10 hours'), datetime(date('now', '+1 day'), '+11 hours'), 'ROOM-2', 'VEN-1', NULL, 1),
  ('CL-5', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-5', NULL, 671, 1, 1, NULL, NULL, datetime(date('now'), '+16 hours'), datetime(date('now'), '+17 hours'), 'ROOM-2', 'VEN-1', NULL, 1),
  ('CL-6', 'YOUR_CLIENT_KEY', 'S-1001', 'MEET-1', NULL, 671, 1, 1, NULL, NULL, datetime(date('now'), '+8 hours'), datetime(date('now'), '+9 hours'), 'ROOM-1', 'VEN-1', NULL, 1),
  -- Handouts: a file (custom_flag1 1), a link and a link that is not a URL.
  ('DOC-1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-1', NULL, 310, 1, 1, 'Keynote Slides|pdf', 'keynote-slides.txt', NULL, NULL, NULL, NULL, 1, 1),
  ('DOC-2', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-1', NULL, 310, 1, 1, 'Speaker Website', 'https://harbor-expo.example.org/keynote', NULL, NULL, NULL, NULL, 0, 2),
  ('DOC-3', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-2', NULL, 310, 1, 1, 'Workshop Notes', 'notes on the wiki', NULL, NULL, NULL, NULL, 0, 1);

-- Session categories: tracks (net codes 1023), topics (1017) and levels (1021), linked to sessions.
INSERT INTO inv_mast (key_id, client_id, show_id, type, net_code, active, title) VALUES
  ('TRK-M', 'YOUR_CLIENT_KEY', 'S-1001', 670, 1023, 1, 'Tracks'),
  ('TOP-M', 'YOUR_CLIENT_KEY', 'S-1001', 670, 1017, 1, 'Topics'),
  ('LVL-M', 'YOUR_CLIENT_KEY', 'S-1001', 670, 1021, 1, 'Levels'),
  ('BIO-M', 'YOUR_CLIENT_KEY', 'S-1001', 670, 1018, 1, 'Biography'),
  ('PC-M', 'YOUR_CLIENT_KEY', 'S-1001', 670, 1003, 1, 'Product Categories');
INSERT INTO inv_detail (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, title, display_order) VALUES
  ('TRK-1', 'YOUR_CLIENT_KEY', 'S-1001', 'TRK-M', NULL, 670, 1, 1, 'Technology', 1),
  ('TRK-2', 'YOUR_CLIENT_KEY', 'S-1001', 'TRK-M', NULL, 670, 1, 1, 'Business', 2),
  ('TOP-1', 'YOUR_CLIENT_KEY', 'S-1001', 'TOP-M', NULL, 670, 1, 1, 'Logistics', 1),
  ('LVL-1', 'YOUR_CLIENT_KEY', 'S-1001', 'LVL-M', NULL, 670, 1, 1, 'Beginner', 1),
  ('BIO-D', 'YOUR_CLIENT_KEY', 'S-1001', 'BIO-M', NULL, 670, 1, 1, 'Biography', 1),
  ('PC-1', 'YOUR_CLIENT_KEY', 'S-1001', 'PC-M', NULL, 670, 1, 1, 'Robots', 1),
  ('PC-2', 'YOUR_CLIENT_KEY', 'S-1001', 'PC-M', NULL, 670, 1, 1, 'Seafood', 2),
  ('LNK-S1-T1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-1', 'TRK-1', 672, 1, 1, NULL, NULL),
  ('LNK-S2-T1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-2', 'TRK-1', 672, 1, 1, NULL, NULL),
  ('LNK-S3-T2', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-3', 'TRK-2', 672, 1, 1, NULL, NULL),
  ('LNK-S2-TOP1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-2', 'TOP-1', 672, 1, 1, NULL, NULL),
  ('LNK-S1-LVL1', 'YOUR_CLIENT_KEY', 'S-1001', 'SES-1', 'LVL-1', 672, 1, 1, NULL, NULL);

-- Speakers, their sessions, bio and answers; attendees; the logged-in user's mobile record.
INSERT INTO con_parent (key_id, client_id, show_id, parent_key, type, sub_type, status, active, first_name, last_name,
  title, company_name, credentials, email) VALUES
  ('SPK-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-SPK-1', 605, 30, 3, 1, 'Ada', 'Lovelace', 'Chief Scientist', 'Analytical Engines', 'PhD', 'ada@example.org'),
  ('SPK-2', 'YOUR_CLIENT_KEY', 'S-1001', 'U-SPK-2', 605, 31, 3, 1, 'Grace', 'Hopper', 'Rear Admiral', 'Navy Labs', NULL, 'grace@example.org'),
  ('ATT-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-1', 605, 5, 3, 1, 'Alan', 'Turing', 'Researcher', 'Bletchley Works', NULL, 'alan@example.org'),
  ('ATT-2', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-2', 605, 7, 3, 1, 'Barbara', 'Liskov', 'Professor', 'Harbor Institute', NULL, 'barbara@example.org'),
  ('APP-ALICE-1001', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ALICE', 669, 1, 3, 1, 'Alice', 'Smith', NULL, NULL, NULL, 'alice@example.com');
INSERT INTO con_detail (key_id, client_id, show_id, parent_key, inv_dtl_key, type, sub_type, status, active) VALUES
  ('ROLE-1', 'YOUR_CLIENT_KEY', 'S-1001', 'SPK-1', 'SES-1', 634, 30, 3, 1),
  ('ROLE-2', 'YOUR_CLIENT_KEY', 'S-1001', 'SPK-2', 'SES-2', 634, 31, 3, 1);
INSERT INTO inv_mast (key_id, client_id, show_id, type, active, title, question_type) VALUES
  ('Q-1', 'YOUR_CLIENT_KEY', 'S-1001', 675, 1, 'Favourite tool?', 1),
  ('Q-2', 'YOUR_CLIENT_KEY', 'S-1001', 675, 1, 'Speaker File Upload', 9);
INSERT INTO frm_detail (key_id, client_id, show_id, link_key, type, sub_type, active, display_order) VALUES
  ('FQ-1', 'YOUR_CLIENT_KEY', 'S-1001', 'Q-1', 670, 18, 1, 1),
  ('FQ-2', 'YOUR_CLIENT_KEY', 'S-1001', 'Q-2', 670, 18, 1, 2);
INSERT INTO inv_detail (key_id, client_id, show_id, parent_key, type, sub_type, active, title, display_order) VALUES
  ('QA-1', 'YOUR_CLIENT_KEY', 'S-1001', 'Q-1', 676, 1, 1, 'Difference Engine', 1),
  ('QA-2', 'YOUR_CLIENT_KEY', 'S-1001', 'Q-2', 676, 1, 1, 'Slides', 1);
INSERT INTO sur_detail (key_id, client_id, show_id, parent_key, inv_dtl_key, title, description, active) VALUES
  ('BIO-SPK-1', 'YOUR_CLIENT_KEY', 'S-1001', 'SPK-1', 'BIO-D', NULL, 'Ada writes the programs other engines run.', 1),
  ('ANS-1', 'YOUR_CLIENT_KEY', 'S-1001', 'SPK-1', 'QA-1', NULL, 'Since 1843', 1),
  ('ANS-2', 'YOUR_CLIENT_KEY', 'S-1001', 'SPK-1', 'QA-2', NULL, 'engine-notes.txt', 1);

-- Exhibitors (status 3 confirmed, 2 on hold), the product category one offers, and the booths.
INSERT INTO con_parent (key_id, client_id, show_id, parent_key, type, status, active, company_name, booth_no, description) VALUES
  ('EXH-1', 'YOUR_CLIENT_KEY', 'S-1001', NULL, 623, 3, 1, 'Acme Robotics', '101', 'Robots that load and unload ships.'),
  ('EXH-2', 'YOUR_CLIENT_KEY', 'S-1001', NULL, 623, 3, 1, 'Blue Ocean Foods', '102', 'Fresh catch, straight from the harbor.'),
  ('EXH-3', 'YOUR_CLIENT_KEY', 'S-1001', NULL, 623, 2, 1, 'Cobalt Tools', '103', 'Tools for dock workers.'),
  ('LNK-EXH-1', 'YOUR_CLIENT_KEY', 'S-1001', 'EXH-1', 635, 3, 1, NULL, NULL, NULL),
  ('LNK-EXH-2', 'YOUR_CLIENT_KEY', 'S-1001', 'EXH-2', 635, 3, 1, NULL, NULL, NULL);
INSERT INTO sur_detail (key_id, client_id, show_id, parent_key, inv_dtl_key, active) VALUES
  ('PROD-1', 'YOUR_CLIENT_KEY', 'S-1001', 'LNK-EXH-1', 'PC-1', 1),
  ('PROD-2', 'YOUR_CLIENT_KEY', 'S-1001', 'LNK-EXH-2', 'PC-2', 1);
INSERT INTO inv_mast (key_id, client_id, show_id, type, sub_type, active, booth_no, custom_text1, size_x, size_y, status, updated) VALUES
  ('B-101', 'YOUR_CLIENT_KEY', 'S-1001', 690, 1, 1, '101', '100,100', '80', '60', '1', datetime('now', '-2 days')),
  ('B-102', 'YOUR_CLIENT_KEY', 'S-1001', 690, 1, 1, '102', '200,100', '80', '60', '1', datetime('now', '-2 days')),
  ('B-103', 'YOUR_CLIENT_KEY', 'S-1001', 690, 1, 1, '103', '300,100', '80', '60', '1', datetime('now', '-2 days')),
  ('B-104', 'YOUR_CLIENT_KEY', 'S-1001', 690, 1, 1, '104', '400,100', '80', '60', '1', datetime('now', '-2 days')),
  ('B-105', 'YOUR_CLIENT_KEY', 'S-1001', 690, 1, 1, '105', '500,100', '80', '60', '2', datetime('now', '-2 days'));

-- A poll and the other attendees' responses.
INSERT INTO inv_mast (key_id, client_id, show_id, type, active, title) VALUES
  ('POLL-1', 'YOUR_CLIENT_KEY', 'S-1001', 700, 1, 'Which track do you like best?');
INSERT INTO inv_detail (key_id, client_id, show_id, parent_key, type, sub_type, active, title, display_order) VALUES
  ('POA-1', 'YOUR_CLIENT_KEY', 'S-1001', 'POLL-1', 701, 1, 1, 'Technology', 1),
  ('POA-2', 'YOUR_CLIENT_KEY', 'S-1001', 'POLL-1', 701, 1, 1, 'Business', 2);

-- Alerts, the feed (28 messages, 27 comments, 26 likes), poll responses (21), direct messages (29)
-- and Alice's planner (1).
INSERT INTO alerts (key_id, show_id, type, sub_type, active, description, create_date) VALUES
  ('AL-1', 'S-1001', 628, 1, 1, 'Welcome to Harbor Expo!', datetime('now', '-1 day')),
  ('AL-2', 'S-1001', 628, 1, 1, 'Lunch is served in Hall B.', datetime('now', '-2 hours'));
INSERT INTO net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, active, status, description,
  create_date, updated, modified) VALUES
  ('MSG-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-1', 'S-1001', 656, 28, 1, '1', 'Great keynote this morning!', datetime('now', '-3 hours'), datetime('now', '-3 hours'), 0),
  ('MSG-2', 'YOUR_CLIENT_KEY', 'S-1001', 'U-SPK-1', 'S-1001', 656, 28, 1, '1', 'My slides are in the session handouts.', datetime('now', '-2 hours'), datetime('now', '-2 hours'), 0),
  ('CMT-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-2', 'MSG-1', 656, 27, 1, '0', 'Agreed, the best one yet.', datetime('now', '-150 minutes'), datetime('now', '-150 minutes'), 0),
  ('LIKE-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-2', 'MSG-1', 656, 26, 1, NULL, NULL, datetime('now', '-140 minutes'), datetime('now', '-140 minutes'), NULL),
  ('RESP-1', 'YOUR_CLIENT_KEY', 'S-1001', 'APP-X1', 'POA-1', 656, 21, 1, NULL, NULL, datetime('now', '-1 day'), datetime('now', '-1 day'), NULL),
  ('RESP-2', 'YOUR_CLIENT_KEY', 'S-1001', 'APP-X2', 'POA-1', 656, 21, 1, NULL, NULL, datetime('now', '-1 day'), datetime('now', '-1 day'), NULL),
  ('RESP-3', 'YOUR_CLIENT_KEY', 'S-1001', 'APP-X3', 'POA-2', 656, 21, 1, NULL, NULL, datetime('now', '-1 day'), datetime('now', '-1 day'), NULL),
  ('DM-1', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ATT-1', 'U-ALICE', 656, 29, 1, '0', 'Hi Alice, see you at booth 101?', datetime('now', '-1 hour'), datetime('now', '-1 hour'), NULL),
  ('DM-2', 'YOUR_CLIENT_KEY', 'S-1001', 'U-ALICE', 'U-ATT-1', 656, 29, 1, '0', 'Yes, at noon!', datetime('now', '-30 minutes'), datetime('now', '-30 minutes'), NULL),
  ('PL-ALICE-1', 'YOUR_CLIENT_KEY', 'S-1001', 'APP-ALICE-1001', 'SES-1', 656, 1, 1, NULL, 'Bring a notebook', datetime('now', '-1 day'), datetime('now', '-1 day'), NULL);

INSERT INTO sup_pick (client_id, value, title) VALUES ('', 'US', 'United States');

INSERT INTO account (key_id, email, password, first_name, last_name) VALUES
  ('U-ALICE', 'alice@example.com', 'secret1', 'Alice', 'Smith');

-- Pictures the server draws: one solid colour each, at the given size.
INSERT INTO image (key_id, show_id, link_key, image_type, updated, width, height, color) VALUES
  ('IMG-ICON-1001', 'S-1001', NULL, 'show_icon', datetime('now'), 64, 64, '#1565C0'),
  ('IMG-ICON-1002', 'S-1002', NULL, 'show_icon', datetime('now'), 64, 64, '#2E7D32'),
  ('IMG-ICON-1003', 'S-1003', NULL, 'show_icon', datetime('now'), 64, 64, '#6A1B9A'),
  ('IMG-SPL-1001', 'S-1001', 'IMG-SPL-1001', 'show_splash_image', datetime('now', '-5 days'), 320, 480, '#0D47A1'),
  ('IMG-MAP-1001', 'S-1001', 'FMAP-1001', 'map_background', datetime('now', '-5 days'), 1000, 750, '#ECEFF1'),
  ('IMG-LP-1', 'S-1001', 'IMG-LP-1', 'local_places_image', datetime('now', '-5 days'), 96, 96, '#FF7043'),
  ('IMG-LP-2', 'S-1001', 'IMG-LP-2', 'local_places_image', datetime('now', '-5 days'), 96, 96, '#8D6E63'),
  ('IMG-LP-3', 'S-1001', 'IMG-LP-3', 'local_places_image', datetime('now', '-5 days'), 96, 96, '#26A69A');

-- Local places of S-1001, in two categories.
INSERT INTO local_places (key_id, show_id, category, title, file_key) VALUES
  ('LP-1', 'S-1001', 'Restaurants', 'Harbor Grill', 'IMG-LP-1'),
  ('LP-2', 'S-1001', 'Restaurants', 'Dockside Cafe', 'IMG-LP-2'),
  ('LP-3', 'S-1001', 'Hotels', 'Lighthouse Inn', 'IMG-LP-3');

INSERT INTO file (key_id, file_type, name, content) VALUES
  ('DOC-1', 'session_handout', 'keynote-slides.txt', 'Keynote slides of Harbor Expo: where the harbor industry is heading.'),
  ('ANS-2', 'answer_handout', 'engine-notes.txt', 'Notes on the analytical engine, by Ada Lovelace.');
