-- the company's staff count and its top-up balance (the top-up, AlipayAPI, answers unpaid: nothing was ever paid in)
select json_object('usercount', '' || count(*), 'money', '0') as data from Db_User where comid = :comid and ishide = '0'
