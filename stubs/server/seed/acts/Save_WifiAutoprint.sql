-- Wifi打印设置: the company's Wi-Fi printer address.
INSERT INTO WifiPrinter (comid, ip, port, count) VALUES (:comid, :ip, :port, '1')
    ON CONFLICT (comid) DO UPDATE SET ip = excluded.ip, port = excluded.port;
