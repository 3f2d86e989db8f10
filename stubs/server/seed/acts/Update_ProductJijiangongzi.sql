-- 计件工资: product :productid's piece wage a pack becomes :jijiangongzi.
update Db_Product set jijiangongzi = :jijiangongzi, updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :productid and comid = :comid
