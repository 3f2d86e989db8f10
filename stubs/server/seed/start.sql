-- Orders seeded (or added later) without their count of packed pieces, checkjian ("打包后共N件"): none while the order
-- awaits approval or stock-up (9, 12, 13, 0, 2 缺货) or is void (10, 26); once packed, ready to ship (3, 待发货's 录单) or later, one
-- piece a box of its lines (detail_array's ordercount, else its count), as 备货 counts them.
UPDATE Db_XsOrder SET checkjian = CASE WHEN stateint IN ('9', '12', '13', '0', '2', '10', '26') THEN '0' ELSE
    (SELECT '' || ifnull(sum(cast(coalesce(json_extract(d.value, '$.ordercount'), json_extract(d.value, '$.count')) AS integer)), 0)
     FROM json_each(ifnull(nullif(detail_array, ''), '[]')) p, json_each(ifnull(json_extract(p.value, '$.detail'), '[]')) d) END
    WHERE ifnull(checkjian, '') = '';
CREATE TRIGGER start_checkjian AFTER INSERT ON Db_XsOrder WHEN ifnull(new.checkjian, '') = '' BEGIN
    UPDATE Db_XsOrder SET checkjian = CASE WHEN stateint IN ('9', '12', '13', '0', '2', '10', '26') THEN '0' ELSE
        (SELECT '' || ifnull(sum(cast(coalesce(json_extract(d.value, '$.ordercount'), json_extract(d.value, '$.count')) AS integer)), 0)
         FROM json_each(ifnull(nullif(detail_array, ''), '[]')) p, json_each(ifnull(json_extract(p.value, '$.detail'), '[]')) d) END
        WHERE id = new.id; END;
-- Products seeded (or added later) without pictures: imgs '', as the server keeps it (编辑订单's lines read it as text).
UPDATE Db_Product SET imgs = '' WHERE imgs IS NULL;
CREATE TRIGGER start_imgs AFTER INSERT ON Db_Product WHEN new.imgs IS NULL BEGIN UPDATE Db_Product SET imgs = '' WHERE id = new.id; END;
