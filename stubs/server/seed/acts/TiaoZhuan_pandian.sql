-- A product's 出入库明细 opening (Fragment_Product_ChuRuKu): the company's stock-takes still awaiting approval (Db_ShenHeOrder
-- moneytype 12), which the month's 盘盈 / 盘亏 rows leave out until they pass.
select json_object('count', '' || count(*)) as data from Db_ShenHeOrder where comid = :comid and moneytype = '12' and ifnull(state_shenhe, '') <> '100'
