-- How many copies the Wi-Fi printer prints.
INSERT INTO WifiPrinter (comid, ip, port, count) VALUES (:comid, '', '', :count)
    ON CONFLICT (comid) DO UPDATE SET count = excluded.count;
