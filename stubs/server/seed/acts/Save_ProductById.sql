-- The legacy product centre's 编辑 → 保存: product productid's two descriptions (a new photo is only logged).
update Db_Product set content1 = :content1, content2 = :content2, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = cast(:productid as integer) and comid = :companyid
