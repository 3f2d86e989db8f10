-- 账单 of a month (Fragment_Company_ZhangDan; month in the field fmoney): the company's monthly fee (CompanyFee) shared out over its staff,
-- the first taking what does not divide; each one's posts (Db_User.postid_ty) counted, their post fee 0.
with n as (select count(*) as c from Db_User where comid = :comid and ifnull(ishide, '0') <> '1'),
    f as (select ifnull((select cast(allmoney as integer) from CompanyFee where comid = :comid and fmonth = :fmoney), 0) as m)
select json_group_array(json_object('userid', u.userid || '', 'username', u.username,
        'fee1', '' || (f.m / n.c + case when u.k = 1 then f.m % n.c else 0 end),
        'postcount', '' || case when ifnull(u.postid_ty, '') = '' then 0 else length(u.postid_ty) - length(replace(u.postid_ty, ',', '')) + 1 end,
        'fee2', '0')) as data
    from (select *, row_number() over (order by userid) as k from Db_User where comid = :comid and ifnull(ishide, '0') <> '1') u, n, f
