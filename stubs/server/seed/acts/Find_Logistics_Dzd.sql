-- A carrier's statement of collected-on-delivery money (会计 → 原应收款 → a carrier → 查看对账单): its waybills sent from startdate to
-- enddate that carry money to collect (type 1 发货, money the sum to collect, its fee, who sent it), with its freight and pieces of the
-- period and what remains to collect after each (aftermoney), newest first, page maxid of fcount.
select ifnull(json_group_array(json_object('type', '1', 'id', '' || id, 'orderid', ifnull(orderid, ''), 'ordernum', ifnull(ordernum, ''),
        'createdate', senddate, 'createname', ifnull(fahuouser, ''), 'money', agencyprice, 'shouxufei', ifnull(shouxufei, '0'),
        'jianshu_benci', ifnull(checkjian, '0'), 'carryfee_benci', ifnull(carryfee, '0'), 'jianshu_all', '' || pieces, 'carryfee_all', '' || freight,
        'carryfee_jianjun', '' || round(freight * 1.0 / max(pieces, 1), 2), 'zhuangdingcount', '', 'receipttype', '', 'bankid', '',
        'aftermoney', rtrim(rtrim(printf('%.2f', remaining), '0'), '.'))), '[]') as data
from (select w.*, (select total(checkjian) from Db_WuLiuOrder a where a.comid = :comid and a.logisticsid = :logisticsid
            and ifnull(a.agencyprice, 0) + 0 > 0 and substr(a.senddate, 1, 10) between substr(:startdate, 1, 10) and substr(:enddate, 1, 10)) as pieces,
        (select total(carryfee) from Db_WuLiuOrder a where a.comid = :comid and a.logisticsid = :logisticsid
            and ifnull(a.agencyprice, 0) + 0 > 0 and substr(a.senddate, 1, 10) between substr(:startdate, 1, 10) and substr(:enddate, 1, 10)) as freight,
        (select total(a.agencyprice - ifnull(a.money_receipted, 0)) from Db_WuLiuOrder a where a.comid = :comid and a.logisticsid = :logisticsid
            and ifnull(a.agencyprice, 0) + 0 > 0 and (a.senddate < w.senddate or a.senddate = w.senddate and a.id <= w.id)) as remaining
    from Db_WuLiuOrder w where w.comid = :comid and w.logisticsid = :logisticsid and ifnull(w.agencyprice, 0) + 0 > 0
        and substr(w.senddate, 1, 10) between substr(:startdate, 1, 10) and substr(:enddate, 1, 10)
    order by w.senddate desc, w.id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
