-- 代收未到's totals (Fragment_Cashier_DSWD): of the waybills Find_Order_Sendinfo lists for senddatetype, what is still to be
-- received (allmoney) and all they collected (agencyprice).
select json_object('allmoney', round(total(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)), 2) || '',
        'agencyprice', round(total(ifnull(agencyprice, 0)), 2) || '') as data
    from Db_WuLiuOrder where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0
        and case :senddatetype when '0' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime')
            when '1' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime', 'start of month', '-1 month')
            when '2' then senddate < date('now', 'localtime', 'start of month', '-1 month') else 1 end
