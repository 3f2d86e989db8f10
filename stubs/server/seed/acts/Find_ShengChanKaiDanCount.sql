-- 生产开单's red points (Fragment_ShengChanKaiDan): the goods (ftype 0) handed to production (issc 1) that are short (qhcp: the
-- shortage count_qh above the free stock of seed/store.sql's view StoreAlert and what awaits stock-in) or under their warning
-- (yjcp: free stock below mindays x rijun_chuku), as Findquehuoproduct / Findyujingproduct count them.
select json_object('qhcp', '' || count(case when cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0 then 1 end),
    'yjcp', '' || count(case when a.realcount < cast(ifnull(nullif(p.mindays, ''), '0') as real) * cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real) then 1 end)) as data
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.ftype = '0' and a.disable = '0' and p.issc = '1'
