-- 充值对账单: the company's account movements, newest first (the monthly fees charged; top-ups answer unpaid, so none), page maxid of fcount
select ifnull(json_group_array(json_object('createdate', createdate, 'money', '-' || allmoney, 'bak', fmonth || ' 月费')), '[]') as data from
    (select * from CompanyFee where comid = :comid order by createdate desc limit cast(:fcount as integer) offset (:maxid - 1) * :fcount)
