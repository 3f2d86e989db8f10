-- The seeded waybills (Db_WuLiuOrder, any seed file: named to load after them), as faHuoWithFile keeps one: a photo the stand-in
-- serves (seed/download/waybill.png where none is seeded; 修改物流 downloads it before it offers 确定) and, none being a 原单返货,
-- isdsyd 0 (发货单's long press offers its menu only then).
UPDATE Db_WuLiuOrder SET imgs = CASE WHEN ifnull(imgs, '') = '' THEN '/download/waybill.png' ELSE imgs END,
    isdsyd = CASE WHEN ifnull(isdsyd, '') = '' THEN '0' ELSE isdsyd END;
