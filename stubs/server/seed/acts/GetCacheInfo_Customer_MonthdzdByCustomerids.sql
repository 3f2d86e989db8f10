-- 会计 → 客户应收款 → a salesman (Fragment_KuaiJi_KeHu_YingShou): the month statements of month fmonth of the customers customerids
-- (kw: those whose name holds it), each as GetCacheInfo_Customer_Monthdzd02 makes one and under the sync view's id, by the list's sort
-- (1 新增, 0 期末, 2 货款, 3 收款 descending, 4 冲抵调账 descending, 5 ascending); all of them up to count_domino, else page maxid of
-- fcount; with their totals and the number of customers.
with k as (select customerid, comid, ifnull(money_receivable, 0) + 0 as r from Db_KeHu where comid = :comid
        and instr(',' || :customerids || ',', ',' || customerid || ',') > 0 and customername like '%' || :kw || '%'),
    o as (select cast(customerid as integer) as c, substr(createdate, 1, 7) as fm, allmoney + 0 as m from Db_XsOrder where comid = :comid
        and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26') and substr(createdate, 1, 7) >= :fmonth),
    f as (select cast(directionid as integer) as c, substr(createdate, 1, 7) as fm, money + 0 as m from Db_BankLiuShui where comid = :comid
        and directiontype = '2' and money + 0 > 0 and substr(createdate, 1, 7) >= :fmonth),
    s as (select k.*, (select total(m) from o where c = k.customerid and fm = :fmonth) as huokuan,
            (select total(m) from f where c = k.customerid and fm = :fmonth) as huikuan,
            k.r - (select total(m) from o where c = k.customerid and fm > :fmonth) + (select total(m) from f where c = k.customerid and fm > :fmonth) as qimo
        from k),
    n as (select count(*) as n from s),
    v as (select comid || '_' || customerid || '_' || :fmonth as id, comid, customerid || '' as customerid, :fmonth as fmonth, huokuan as money_huokuan,
            qimo + huikuan as money_yingshou, huikuan as money_huikuan, 0 as money_chongdi, 0 as money_tiaozhang,
            qimo - huokuan + huikuan as money_qichu, '' as money_qichu_bak, qimo as money_qimo, strftime('%s', 'now') * 1000 || '' as updatetime
        from s order by case :sort when '1' then -(qimo + huikuan) when '2' then -huokuan when '3' then -huikuan when '5' then 0 else -qimo end, customerid
        limit case when (select n from n) > 200 then :fcount + 0 else -1 end
        offset case when (select n from n) > 200 then (max(:maxid + 0, 1) - 1) * (:fcount + 0) else 0 end)
select json_object('count', (select n from n) || '', 'count_domino', '200', 'allcount_kehu', (select n from n) || '',
        'allmoney_qichu', (select total(qimo - huokuan + huikuan) from s), 'allmoney_huokuan', (select total(huokuan) from s),
        'allmoney_yingshou', (select total(qimo + huikuan) from s), 'allmoney_huikuan', (select total(huikuan) from s),
        'allmoney_chongdi', 0, 'allmoney_tiaozhang', 0, 'allmoney_qimo', (select total(qimo) from s),
        'detail', json(ifnull((select json_group_array(json_object('id', id, 'comid', comid, 'customerid', customerid, 'fmonth', fmonth,
            'money_huokuan', money_huokuan, 'money_yingshou', money_yingshou, 'money_huikuan', money_huikuan, 'money_chongdi', money_chongdi,
            'money_tiaozhang', money_tiaozhang, 'money_qichu', money_qichu, 'money_qichu_bak', money_qichu_bak, 'money_qimo', money_qimo,
            'updatetime', updatetime)) from v), '[]'))) as data
