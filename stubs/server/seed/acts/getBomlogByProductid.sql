-- BOM管理's 查看日志 of good :productid: its BOM saves (BomLog), newest first, page :maxid of :fcount; allcount = the save's number.
select json_group_array(json_object('id', '' || id, 'content', content, 'allcount', '' || n, 'createname', createname, 'createdate', createdate,
    'logstate', logstate, 'checkname', checkname, 'checkdate', checkdate)) as data
    from (select l.*, (select count(*) from BomLog k where k.productid = l.productid and k.id <= l.id) as n from BomLog l
    where l.comid = :comid and l.productid = :productid order by l.id desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
