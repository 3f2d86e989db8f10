-- Legacy work hub (Activity_User_Work): what its areas' first screens read of the seeded rows.
-- The orders' freight split, where an order names none: nothing borne yet, the customer pays (the order lists compare these fields).
UPDATE Db_XsOrder SET money_chengdan0 = '0', money_chengdan1 = '0', money_chengdan2 = '0', carryfeecdtype = '0',
    fixedcarryfee = '0', fixedcarryfeecdtype = '-1', fixedcarryfee2 = '0', fixedcarryfeecdtype2 = '-1',
    fixedcarryfeecdtype3 = '-1', fixedcarryfeecdtype4 = '-1' WHERE coalesce(carryfeecdtype, '') = '';
