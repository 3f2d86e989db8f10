-- 仓管 出库's 客户自提: order :id being stocked up (0, 2) leaves the warehouse with its customer: 已提货 (7), with who issued it
-- and when; the customer :customerid owes :addmoney_kehu more (what the order costs beyond what was paid).
UPDATE Db_KeHu SET money_receivable = '' || (cast(ifnull(nullif(money_receivable, ''), '0') as real) + cast(ifnull(nullif(:addmoney_kehu, ''), '0') as real)),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || customerid = :customerid AND exists (select 1 from Db_XsOrder where '' || id = :id and comid = :comid and stateint in ('0', '2'));
UPDATE Db_XsOrder SET stateint = '7', storecheckusername = :currentusername, storecheckdate = datetime('now', 'localtime'),
    ctakecheckusername = :currentusername, ctakecheckdate = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :id AND comid = :comid AND stateint in ('0', '2')
