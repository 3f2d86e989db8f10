-- A 收款 / 付款 form's statement line (flowdate yyyy-MM-dd-NNNN) on account bankcardid: the line before it (Previousflowdate, null
-- when none) with the balance after it (the account's balance less what came in after it), this change (changeflag 1 in, 2 out)
-- and the balance it leaves (yue).
with prev as (select f.liushui, (select money + 0 from Db_Card where id = cast(:bankcardid as integer))
            - (select total(g.money + 0) from Db_BankLiuShui g where g.bankcardid = f.bankcardid and (g.liushui > f.liushui or g.liushui = f.liushui and g.id > f.id)) as balance
        from Db_BankLiuShui f where f.comid = :comid and f.bankcardid = :bankcardid and f.liushui like '____-__-__-%' and f.liushui < :flowdate
        order by f.liushui desc, f.id desc limit 1),
    base as (select (select liushui from prev) as pd, coalesce((select balance from prev), 0) as pb)
select json_object('Previousflowdate', pd, 'Previousbalance', pb, 'changeflag', :changeflag, 'changemoney_bq', :changemoney,
        'yue', round(pb + case when :changeflag = '1' then 1 else -1 end * ifnull(nullif(:changemoney, ''), 0), 2)) as data from base
