-- 补全流水's statement line (Activity_Cashier_BankFlow_BuQuan): the line before code flowdate on entry flowid's account (Previousflowdate,
-- null when none) with the balance after it, the entry's own change (changeflag 1 in, 2 out) and the balance it leaves (yue).
with f0 as (select bankcardid, money + 0 as m from Db_BankLiuShui where id = cast(:flowid as integer) and comid = :comid),
    prev as (select f.liushui, (select money + 0 from Db_Card where id = cast(f.bankcardid as integer))
            - (select total(g.money + 0) from Db_BankLiuShui g where g.bankcardid = f.bankcardid and (g.liushui > f.liushui or g.liushui = f.liushui and g.id > f.id)) as balance
        from Db_BankLiuShui f, f0 where f.bankcardid = f0.bankcardid and f.liushui like '____-__-__-%' and f.liushui < :flowdate
            and f.id <> cast(:flowid as integer) order by f.liushui desc, f.id desc limit 1)
select json_object('Previousflowdate', (select liushui from prev), 'Previousbalance', coalesce((select balance from prev), 0),
        'changeflag', case when m < 0 then '2' else '1' end, 'changemoney_bq', printf('%.15g', abs(m)),
        'yue', round(coalesce((select balance from prev), 0) + m, 2)) as data from f0
