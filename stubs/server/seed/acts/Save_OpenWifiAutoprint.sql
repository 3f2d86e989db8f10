-- Turns the automatic printing of one kind of ticket (type) on (isable 1) or off (0).
INSERT INTO WifiAutoprint (comid, type, isable) VALUES (:comid, :type, :isable)
    ON CONFLICT (comid, type) DO UPDATE SET isable = excluded.isable;
