-- 工资奖金's 发起支付 (Activity_AllTypeChongDi type 3): what staff member yuangongid owes that his pay may be set against: his
-- unpaid fines (seed/fines.sql's Fakuan) and his customers' debts (ysk: those owing, allqiankuan their total); the stand-in
-- keeps no loans owed back or 自提 money (jiekuanmoney, zitimoney 0).
select json_object('jiekuanmoney', '0', 'zitimoney', '0',
    'fakuanmoney', printf('%g', (select total(money - paid) from Fakuan where comid = :comid and userid = :yuangongid)),
    'allqiankuan', printf('%g', (select total(money_receivable + 0) from Db_KeHu where comid = :comid and ywyid = :yuangongid and money_receivable + 0 > 0)),
    'ysk', json((select json_group_array(json_object('customerid', customerid || '', 'customername', customername,
        'qiankuan', printf('%g', money_receivable + 0))) from Db_KeHu where comid = :comid and ywyid = :yuangongid and money_receivable + 0 > 0))) as data
