-- 回款催收's lists (Fragment_OfficeWork_DaiCuiShou): the company's instalments of state (1 未收款, 2 已收款, 3 已撤销; 102, the
-- cashier's tab, and 3000, the sales office's: those awaiting payment), customer holding kw, earliest due first, page maxid of
-- fcount; createdate = the due date, huikuancuishouid2 = the plan's next instalment awaiting payment ("" none).
select json_group_array(json_object('id', '' || h.id, 'customerid', h.customerid, 'customername', ifnull(k.customername, ''), 'money', h.money,
        'createname', '', 'createdate', h.cuishoudate, 'bak', ifnull(h.bak, ''), 'reason', ifnull(h.reason, ''),
        'huikuancuishouid2', ifnull((select '' || min(n.id) from Huikuancuishou n where n.planid = h.planid and n.id > h.id and n.state = '1'), ''))) as data
    from (select * from Huikuancuishou where comid = :comid and state = case when :state in ('102', '3000') then '1' else :state end
        and (:kw = '' or customerid in (select '' || customerid from Db_KeHu where customername like '%' || :kw || '%'))
        order by cuishoudate, id limit cast(ifnull(nullif(:fcount, ''), '15') as integer)
        offset (max(cast(:maxid as integer), 1) - 1) * cast(ifnull(nullif(:fcount, ''), '15') as integer)) h
    left join Db_KeHu k on k.customerid = cast(h.customerid as integer)
